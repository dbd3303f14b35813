/*
 * Loads a product detail page and turns it into header, body and footer floors. tryLoad checks
 * productId and calls fetchProductDetail, which asks the repo for the page; parseBizData reads the
 * returned JSON string, keeps its data.global.extension.bizData object and publishes it with the
 * product detail and templates before rebuilding floors in updateBodyList. After startLoad runs
 * while loadPending is set, components marked "async" send requests whose answers come back to
 * onBusinessResult, are stored into bizData under their mountedKey, and trigger a debounced
 * rebuild. bizData is shared mutable state that onBusinessResult and setExtra change in place and
 * that every rebuild reads.
 */
package com.pelbetra.detail.repo

import android.app.Activity
import android.os.Handler
import androidx.lifecycle.LiveData
import app.track.util.TrackUtil
import app.data.resource.NetworkState
import app.feature.common.FloorLog
import floor.parse.DynamicTemplateConverter
import floor.parse.UltronData
import floor.parse.UltronFloorViewModel
import app.feature.state.BaseDataSource.Callback
import app.task2.BusinessCallback
import app.wua.ocean.OceanRequestBuilder
import ultron.parser.UltronComponentParser
import detail.request.AsyncParamRequest
import detail.request.NativeDescRequest
import app.detail.viewmodel.DetailActionListener
import app.detail.viewmodel.DetailViewModel2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bralelix.service.task.task.BusinessResult
import com.pelbetra.detail.data.model.pojo.AsyncRequestInfo
import com.pelbetra.detail.data.model.pojo.ProductUltronDetail
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.IDMComponent
import java.lang.reflect.Type
import support.livedata.ObservableValue

@Suppress("unused")
open class DetailSource(
    private val ctx: Activity,
    private val repo: DetailActionListener,
) : DetailViewModel2(),
    BusinessCallback {
    /**
     * Whole parsed response, set by parseBizData and passed to parser.parseResponseObject.
     */
    protected var rootJson: JSONObject? = null
    protected var productId: String? = null
    protected var bizData: JSONObject? = null
    /**
     * Starts true, is set from fetchProductDetail's argument (tryLoad passes true) and is cleared
     * by finishLoading, so async components are registered once per fetch through startLoad.
     */
    private var loadPending: Boolean = true
    private val parser by lazy { UltronComponentParser(ctx) }

    /**
     * Keyed by task id; onBusinessResult finds the request behind each answer through result.id.
     */
    val asyncRequests = mutableMapOf<Int, AsyncRequestInfo>()

    init {
        // created but never read
        ObservableValue<Any>()
    }

    private val templates = ObservableValue<List<DXTemplateItem>>()
    private val ultronDetail = ObservableValue<ProductUltronDetail>()
    private val bizDataLive = ObservableValue<JSONObject>()
    /**
     * Snapshot of parser.getComponents() refreshed by each updateBodyList; loadAsyncComponents
     * filters this list, so it sees nothing before the first rebuild.
     */
    private val components = mutableListOf<IDMComponent>()
    private val containers = ObservableValue<List<UltronFloorViewModel>>()

    /**
     * The no-argument Handler binds to the creating thread's Looper, so this class must be built
     * on a Looper thread, and updateBodyTask runs on that thread.
     */
    private val handler = Handler()

    fun setProductId(productId: String?, referUrl: String?) {
        this.productId = productId
    }

    open fun getDataParser(): UltronComponentParser {
        return parser
    }

    /**
     * Debounce: each call drops any pending rebuild and posts a new one 400 ms later, so answers
     * arriving at 0, 100 and 250 ms lead to one rebuild at about 650 ms.
     */
    protected fun scheduleBodyUpdate() {
        handler.removeCallbacks(updateBodyTask)
        handler.postDelayed(updateBodyTask, 400)
    }

    private val updateBodyTask = Runnable {
        val start = System.currentTimeMillis()
        updateBodyList()
        val cost = System.currentTimeMillis() - start
        FloorLog.Logger.debug("detail", "updateBodyListTask time $cost")
    }

    /**
     * Only the values "footer" and "header" in fields.position pick those lists; any other value,
     * or missing data or fields, goes to the body, and input order is kept. For example, [A
     * header, B other, C footer, D none] gives header [A], body [B, D], footer [C].
     */
    protected fun splitByPosition(list: List<UltronFloorViewModel>): UltronData {
        val footerList = mutableListOf<UltronFloorViewModel>()
        val headerList = mutableListOf<UltronFloorViewModel>()
        val bodyList = mutableListOf<UltronFloorViewModel>()
        for (item in list) {
            if (item.data?.fields?.getString("position") == "footer") {
                footerList.add(item)
            } else if (item.data?.fields?.getString("position") == "header") {
                headerList.add(item)
            } else {
                bodyList.add(item)
            }
        }
        return UltronData(headerList, bodyList, footerList, null)
    }

    /**
     * Rebuilds from the parser's current components and bizData; the full list is published to
     * containers before it is split, and setData receives the parts in body, header, footer order.
     */
    fun updateBodyList() {
        components.clear()
        val l = parser.getComponents()
        if (l != null) {
            components.addAll(l)
        }
        val newList = parser.parseComponents(components, bizData)

        containers.publish(newList)

        val ultronData = splitByPosition(newList)
        setData(ultronData.bodyList, ultronData.headerList, ultronData.footerList)
    }

    private fun publishTemplates(ultronData: UltronData?) {
        // Only "dinamic" and "pelrito" containers become DX templates; a null templateList
        // publishes null.
        val templates = ultronData?.templateList?.mapNotNull { template ->
            when (template.containerType) {
                "dinamic", "pelrito" -> {
                    DynamicTemplateConverter.toDxTemplateItem(template)
                }

                else -> {
                    null
                }
            }
        }
        // The local templates shadows the field, so this.templates is needed to reach the
        // ObservableValue.
        this.templates.publish(templates)
    }


    /**
     * Every non-null result is tracked first; a null result is ignored and neither callback method
     * runs. On success parseBizData runs before onSuccess and reload, so observers already hold
     * new data when the state changes.
     */
    protected fun fetchProductDetail(callback: Callback, loadingPending: Boolean) {
        loadPending = loadingPending
        repo.onConfirm(productId, object : BusinessCallback {
            override fun onBusinessResult(result: BusinessResult?) {
                result?.let {
                    TrackUtil.trackRealtimeResultError(
                        "Page_Detail",
                        result,null
                    )
                    if (result.mResultCode == BusinessResult.RESULT_OK && null != result.data) {
                        parseBizData(result)
                        callback.onSuccess()
                        reload()
                    } else {
                        callback.onError(result.resultMsg, result.exception)
                    }
                }
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseBizData(result: BusinessResult) {
        (result.data as? String)?.let {
            // If parsing throws, rootJson and bizData keep the values from any earlier fetch, so
            // the null check below stops only when no earlier bizData exists.
            kotlin.runCatching {
                rootJson = JSON.parseObject<JSONObject>(it, JSONObject::class.java as Type) as JSONObject
                bizData = rootJson?.getJSONObject("data")?.getJSONObject("global")
                    ?.getJSONObject("extension")
                    ?.getJSONObject("bizData")
            }.onFailure {
                FloorLog.Logger.error("detail","parsed json error")
            }
            if (bizData == null) {
                FloorLog.Logger.error("detail","parsed json error")
                return
            }
            // A bizData that cannot be converted publishes null for the product detail instead of
            // stopping the update.
            ultronDetail.publish(bizData?.let {
                runCatching {
                    it.toJavaObject(ProductUltronDetail::class.java)
                }.getOrNull()
            })
            bizDataLive.publish(bizData)
            // Runs before updateBodyList, which then reads parser.getComponents().
            publishTemplates(parser.parseResponseObject(rootJson))
            updateBodyList()
        }
    }

    /**
     * Any component whose fields contain the key "async" is selected; registerAsyncRequest then
     * skips it if that value is not a JSON object.
     */
    protected open fun loadAsyncComponents() {
        components
            .filter { it.fields?.containsKey("async") == true }
            .forEach {
                registerAsyncRequest(it)
            }
    }

    /**
     * Clears every pending callback on the handler, including a scheduled body rebuild.
     */
    fun cancelPendingTasks() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Requests are keyed by the AsyncRequestInfo hashCode, which is also the task id the answer
     * comes back with; two equal infos map to the same key and the later one replaces the earlier.
     * Malformed async JSON is swallowed by runCatching.
     */
    protected fun registerAsyncRequest(vm: IDMComponent) {
        val async: JSONObject? = vm.fields?.getJSONObject("async")
        if (async != null) {
            kotlin.runCatching {
                val request = JSON.toJavaObject(async, AsyncRequestInfo::class.java)
                request?.let {
                    it.configParams = async.getJSONObject("configParams")
                    // isHttp() picks NativeDescRequest; all other requests use AsyncParamRequest.
                    val sendRequest = if (it.isHttp()) NativeDescRequest(it)
                    else
                        AsyncParamRequest(it)
                    val taskId = it.hashCode()
                    asyncRequests[taskId] = it
                    // This object is the listener, so the answer comes to onBusinessResult with
                    // result.id equal to taskId.
                    OceanRequestBuilder.create(taskId).withNetScene(sendRequest)
                        .withListenerFlag(this, true).build().startTask()
                }
            }
        }
    }

    fun finishLoading() {
        // Registration runs before the flag is cleared, so a failure inside it leaves loadPending
        // true and the next startLoad tries again.
        loadAsyncComponents()
        loadPending = false
    }

    /**
     * Answers are merged only when OK with data and when the stored request has a non-empty
     * mountedKey; otherwise nothing is stored or rebuilt. An HTTP String answer is parsed into
     * JSON first, and a parse failure is swallowed but still schedules the rebuild; a null bizData
     * skips the put the same way.
     */
    override fun onBusinessResult(result: BusinessResult?) {
        if (result != null && result.mResultCode == BusinessResult.RESULT_OK && result.data != null) {
            val info = asyncRequests.get(result.id)
            val mountedKey = info?.mountedKey
            if (mountedKey?.isNotEmpty() == true) {
                val sub = asyncRequests.get(result.id)
                if (sub != null && sub.isHttp() && result.data is String) {
                    kotlin.runCatching {
                        bizData?.put(mountedKey, JSON.parseObject(result.data as String))
                    }
                } else {
                    bizData?.put(mountedKey, result.data)
                }
                scheduleBodyUpdate()
            }
        } else {
            FloorLog.Logger.error("detail","async request failed ${result?.exception}")
        }
    }

    protected open fun onBeforeLoad() {

    }

    override fun load() {
        val cb = object : Callback {
            override fun onError(error: String?, exp: Throwable?) {
                setStateValue(NetworkState.error(error, exp))
            }

            override fun onSuccess() {
                // Result and state data are reset only while the state is still running, then the
                // state becomes success.
                if (state.value == NetworkState.running()) {
                    setResultValue(null)
                    setStateDataValue(null)
                }
                setStateValue(NetworkState.success())
            }
        }
        setStateValue(NetworkState.running())
        doLoad(cb)
    }

    /**
     * Returns true and registers async components only on the first call after a fetch; later
     * calls return false. The callback is not used.
     */
    override fun startLoad(callback: Callback): Boolean {
        if (loadPending) {
            finishLoading()
            return true
        }
        return false
    }

    override fun getJsonData(): LiveData<JSONObject> {
        return bizDataLive
    }

    override fun getItems(): LiveData<List<UltronFloorViewModel>> {
        return containers
    }

    override fun getTemplates(): LiveData<List<DXTemplateItem>> {
        return templates
    }

    override fun refresh() {
        retry()
    }

    /**
     * Always returns true; a null or empty productId reports "productId null" through the callback
     * without sending a request.
     */
    open override fun tryLoad(callback: Callback): Boolean {
        if (productId.isNullOrEmpty()) {
            callback.onError("productId null", null)
        } else {
            onBeforeLoad()
            fetchProductDetail(callback, true)
        }
        return true
    }

    override fun getProductDetail(): LiveData<ProductUltronDetail> {
        return ultronDetail
    }

    /**
     * The update is immediate rather than debounced; with a null bizData the put is skipped but
     * null is still published and the floors are rebuilt.
     */
    override fun setExtra(key: String, value: Any?) {
        bizData?.put(key, value)
        bizDataLive.publish(bizData)
        updateBodyList()
    }
}
