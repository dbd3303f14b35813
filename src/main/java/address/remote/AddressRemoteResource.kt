/*
 * Fetches a country list over the network and turns the reply into a flat list of key to
 * AddressInfo entries for a ResultCallback. fetchCountryList builds a config query request, hands
 * it to an OceanRequestBuilder together with a BusinessResultListener, and starts the task. The
 * listener then receives the BusinessResult. It expects an AddressContainer whose dataStr holds a
 * JSON array of objects, each mapping keys to AddressInfo. A null result, a wrong data type, an
 * empty string or a parse error each end in failed() instead of success().
 */
package address.remote

import android.text.TextUtils
import app.api.netscene.BaseNetScene
import app.util.Logger
import app.task2.BusinessCallback
import app.wua.ocean.OceanRequestBuilder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.TypeReference
import com.bralelix.service.task.task.BusinessResult
import com.welteria.module.address.pojo.AddressContainer
import com.welteria.module.address.pojo.AddressInfo

class AddressRemoteResource {
    /**
     * Fixed business id passed to OceanRequestBuilder.create for every request this class starts.
     */
    private val bizId = 10002

    fun fetchCountryList(callBack: ResultCallback<List<Map.Entry<String, AddressInfo>>>) {
        val netScene =
            ConfigQueryRequest("mtop.fx.user.config.query", "mtop.fx.user.config.query", "1.0", "POST")
        // The "params" field names which config list the query asks for.
        netScene.putRequest("params", "COUNTRY_LOCAL_LIST")
        with(OceanRequestBuilder.create(bizId)) {
            withNetScene(netScene)
            withListenerFlag(BusinessResultListener(callBack), true)
            build().startTask()
        }
    }

    private class ConfigQueryRequest(
        api: String,
        operation: String,
        version: String,
        method: String
    ) : BaseNetScene<AddressContainer>(api, operation, version, method) {

        override fun isNeedAddMteeHeader(): Boolean {
            return true
        }
    }

    private class BusinessResultListener(val callback: ResultCallback<List<Map.Entry<String, AddressInfo>>>) :
        BusinessCallback {
        override fun onBusinessResult(result: BusinessResult) {
            val data = result.data
            // A null result data is reported as a failure.
            if (data == null) {
                callback.failed()
                return
            }
            // Data is non-null past the check above, so this block always runs.
            data?.let {
                if (it is AddressContainer) {
                    val resStr = it.dataStr
                    if (!TextUtils.isEmpty(resStr)) {
                        try {

                            // If the text parses to anything but a JSON array, the cast below
                            // throws a ClassCastException, which the catch turns into failed().
                            val jsonArray = JSON.parse(resStr)
                            // The array is written back to a string and parsed again with the
                            // typed reference, so each element becomes a Map of String to
                            // AddressInfo.
                            val jsonObject = JSON.parseObject(
                                (jsonArray as JSONArray).toJSONString(),
                                AddressListTypeReference()
                            )
                            // This local list shadows the listener's result parameter inside the
                            // try block.
                            val result =
                                mutableListOf<Map.Entry<String, AddressInfo>>()
                            // 将每个 Map 的条目展开到同一个列表中
                            (jsonObject as List<Map<String, AddressInfo>>).forEach {
                                // Entries are appended in array order, then map order. For
                                // example, [{"CN":a},{"US":b,"FR":c}] gives three entries, and a
                                // key repeated in two objects appears twice.
                                result.addAll(it.entries)
                            }
                            callback.success(result)
                        } catch (e: Exception) {
                            // The callback is told before logging, so a failing logger cannot stop
                            // it.
                            callback.failed()
                            Logger.i(
                                "AddressRemoteDataSource",
                                "AddressViewModel:requestAddressInfoFromServer  parseJson exception" + e.message
                            )

                        }
                    } else {
                        callback.failed()
                        Logger.i(
                            "AddressRemoteDataSource",
                            "AddressViewModel: requestAddressInfoFromServer response is null"
                        )

                    }
                } else {
                    callback.failed()
                    Logger.i(
                        "AddressRemoteDataSource",
                        "AddressViewModel: requestAddressInfoFromServer response error"
                    )
                }
            }
        }

        /**
         * Subclassing TypeReference keeps the full generic list type at runtime for fastjson.
         */
        class AddressListTypeReference : TypeReference<List<Map<String, AddressInfo>>>()
    }
}
