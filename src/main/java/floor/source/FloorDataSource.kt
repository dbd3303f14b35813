/*
 * Loads the floor list for a page by first parsing the JSON held by the IDataProvider and then
 * requesting fresh JSON through the JsonCallbackSource listener. Each response goes through
 * ResponseParser, whose registered parsers turn components into floor view models, and the result
 * is split into body, header and footer lists for setData. The DinamicX template items of each
 * parse are posted to a LiveData. Valid network responses are saved through the provider's
 * saveCache, and load state is published with setStateValue.
 */
package floor.source

import app.data.resource.NetworkState
import app.feature.floor.Floor
import app.feature.state.BaseDataSource
import app.feature.state.BaseDataSource.Callback
import floor.parse.ResponseParser
import floor.parse.UltronData
import floor.parse.UltronFloorViewModel
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import androidx.lifecycle.MutableLiveData
import floor.IDataProvider
import app.base.AppGlobals
import app.util.Logger
import kotlin.jvm.JvmStatic

/**
 * 楼层页面的请求和解析
 */
open class FloorDataSource(
    dataProvider: IDataProvider?
) : BaseDataSource<List<Floor>>() {

    /**
     * MutableLiveData is the platform's LiveData type, and postValue posts a value to it.
     */
    private val liveData = MutableLiveData<List<DXTemplateItem>>()


    /**
     * 缓存数据提供者
     */
    private var dataProvider: IDataProvider? = dataProvider

    /**
     * 数据请求
     */
    var listener: JsonCallbackSource? = null

    /**
     * 解析数据
     */
    private val componentParser: ResponseParser = ResponseParser(
        DMContext(
            true,
            AppGlobals.getAppContext()
        )
    )

    /**
     * 数据类型
     */
    private val componentMapper = FloorComponentFactory()

    /**
     * FloorComponentFactory is registered before any parser listed in the dependencies of the
     * provider config.
     */
    init {
        componentParser.addParser(componentMapper)
        dataProvider?.config?.dependencies?.forEach {
            componentParser.addParser(it)
        }
    }

    fun getLiveData() = liveData

    /**
     * 先加载缓存数据，再请求数据
     */
    override fun doLoad(callback: Callback): Boolean {
        // lastResponse lives in the companion object, so every FloorDataSource instance shares it
        // rather than each page keeping its own.
        lastResponse = dataProvider?.json
        if (isValidResponse(lastResponse)) {
            try {
                lastResponse?.let {
                    // Cached data is parsed, its template items are posted, its header floors are
                    // flagged isFromCache, and then it is shown. Any parse error is only logged,
                    // and the network request below still runs.
                    val data = componentParser.parseResponse(it)
                    if (data != null) {
                        //异步存dx模版元素
                        liveData.postValue(data.toDxTemplateItems())
                        //标记来自缓存
                        markFromCache(data)
                        setData(data.bodyList, data.headerList, data.footerList)
                    }
                }
            } catch (e: Throwable) {
                Logger.error("DXFloorSource", e)
            }
        }
        //数据请求
        requestData(callback)
        // Returns true when the provider had no JSON at all, and false when JSON was present even
        // if it was invalid.
        return lastResponse == null
    }

    /**
     * 刷新数据
     */
    override fun refresh() {
        requestData(object : Callback {
            override fun onError(type: String?, e: Throwable?) {
                //状态切换
                setStateValue(NetworkState.error(type, e))
            }

            override fun onSuccess() {
                //状态切换
                setStateValue(NetworkState.success())
            }
        }, true)
    }

    /**
     * @param isRefresh 是否刷新
     */
    fun loadData(isRefresh: Boolean) {
        // false goes through refresh, which does not publish a loading state first, while true
        // publishes loading before making the same request.
        if (!isRefresh) {
            refresh()
            return
        }
        if (isRefresh || lastResponse == null) {
            setStateValue(NetworkState.loading())
        }
        requestData(object : Callback {
            override fun onError(type: String?, e: Throwable?) {
                //状态切换
                setStateValue(NetworkState.error(type, e))
            }

            override fun onSuccess() {
                //状态切换
                setStateValue(NetworkState.success())
            }
        }, true)

    }

    fun requestData(callback: Callback, isFullRefresh: Boolean = false) {
        // With no listener set, the request is skipped and neither callback method is called, so
        // the state stays where it was.
        val executor: JsonCallbackSource = listener ?: return
        executor.requestData(object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                //转换返回数据
                val newResponse = dataProvider?.processResponse(json)
                // processResponse may return null or an invalid response, and both cases end in
                // onError with the message invalid response.
                if (newResponse != null && isValidResponse(newResponse)) {
                    var data = componentParser.parseResponse(newResponse)
                    // Template items are posted from the parsed data before any extensionHandler
                    // transform, so they reflect the untransformed floors.
                    liveData.postValue(data.toDxTemplateItems())
                    if (dataProvider?.config?.extensionHandler != null) {
                        data =
                            dataProvider?.config?.extensionHandler?.transform(data) ?: data
                        setData(data.bodyList, data.headerList, data.footerList)
                    } else {
                        setData(data.bodyList, data.headerList, data.footerList)
                    }
                    //更新缓存数据
                    dataProvider?.saveCache()
                    callback.onSuccess()
                } else {
                    callback.onError("invalid response", null)
                }
            }

            override fun onError(e: Throwable?) {
                callback.onError(e?.message, e)
            }
        })
    }


    /**
     * 标记来自缓存
     */
    private fun markFromCache(data: UltronData) {
        //标记是不是来自缓存
        data.headerList?.forEach {
            // Only header floors are flagged, so body and footer floors keep their fields
            // unchanged, and null floors or null fields are skipped.
            it?.data?.fields?.put("isFromCache", true)
        }
    }

    companion object FloorDataSourceCompanion {
        /**
         * 最后一次的响应数据
         */
        private var lastResponse: JSONObject? = null

        /**
         * 校验返回数据
         */
        @JvmStatic
        fun isValidResponse(json: JSONObject?): Boolean {
            if (json == null) return false
            // A missing data key fails the check even when success is true.
            val data = json.get("data") ?: return false
            try {
                val success = json.getBooleanValue("success")
                if (success) return true
                //有data，且有hierarchy时也视为有效
                if (!success) {
                    // Example: success false with data holding a hierarchy object is accepted,
                    // while success false with data as an array is rejected, because the safe cast
                    // yields null.
                    val hierarchy = (data as? JSONObject)?.get("hierarchy")
                    if (hierarchy != null) {
                        return true
                    }
                }
                return false
            } catch (e: Exception) {
                Logger.error("DXFloorSource", e)
            }
            return false
        }
    }

    /**
     * @description: 楼层类型
     **/
    class FloorComponentFactory : ResponseParser.BaseParser() {
        /**
         * Registered first in init, each accepted component becomes a single-element list holding
         * a FloorComponent.
         */
        override fun parseList(component: IDMComponent): List<UltronFloorViewModel>? {
            // Only the native and pelrito container types produce a floor. Any other type returns
            // null.
            when (component.containerType) {
                "native" ->
                    return listOf(FloorComponent(component))

                "pelrito" ->
                    return listOf(FloorComponent(component))

            }
            return null
        }
    }
}
