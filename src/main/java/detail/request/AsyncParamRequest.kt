/*
 * Builds a request whose api name, version and method come from an AsyncRequestInfo, with that
 * object's hash code as its first constructor argument.
 */
package detail.request

import app.api.netscene.BaseNetScene
import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.data.model.pojo.AsyncRequestInfo

class AsyncParamRequest(asyncParam: AsyncRequestInfo) : BaseNetScene<JSONObject>(asyncParam.hashCode().toString(),
    asyncParam.apiName,
    asyncParam.apiVersion,
    asyncParam.apiMethod) {
    init {
        asyncParam.params?.let {
            for ((k, v) in it.entries) {
                runCatching {
                    // 值为 null 时抛出异常，该参数被跳过
                    putRequest(k, v.toString())
                }
            }
        }

        // configParams are added after params, and a null value here is passed on as null rather
        // than skipped.
        for ((k, v) in asyncParam.configParams.entries) {
            putRequest(k, v?.toString())
        }
    }
}
