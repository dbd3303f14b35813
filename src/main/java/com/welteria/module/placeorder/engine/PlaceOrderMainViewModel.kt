/*
 * Loads render data from a BaseRenderer and publishes it as header, body and footer floor lists
 * plus page settings through LiveData, keeping the FloorNode floors it wires up in `components`.
 * `initialize` must run first because it supplies the repository, activity and disposable
 * container and starts `refresh`. `setTrackFunc` must also run before any render result arrives,
 * because `applyRenderData` calls `mTrackFunc` each time. Components send events back through
 * `dispatch`. A CheckoutEvent gathers data from every component and submits checkout, then
 * navigates and finishes the activity. A NamedEvent re-renders for the node it carries.
 */
package com.welteria.module.placeorder.engine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bralelix.common.apibase.exception.AeResultException
import com.bralelix.service.nav.Nav
import com.welteria.module.placeorder.engine.data.RenderData
import com.welteria.module.placeorder.engine.exception.ComponentInterceptException
import com.welteria.module.placeorder.engine.exception.InterceptException
import com.taobao.android.dinamicx.template.download.DXTemplateItem

import app.track.util.TrackUtil
import app.data.resource.NetworkState
import app.feature.floor.Floor
import app.feature.floor.FloorDataSource
import app.ui.misc.ResourceIdsD
import app.ui.events.DismissListener
import app.ui.events.EventDispatcher
import app.placeorder.component.CheckoutEvent
import app.placeorder.component.FloorNode
import app.placeorder.component.NamedEvent
import app.placeorder.component.PageComponent
import app.placeorder.repository.BaseRenderer
import app.config2.ConfigHelper
import app.base.AppGlobals
import app.util.Logger
import app.ui.state.ErrorDispatcher
import app.route.event.Event
import page.monitor.PageMonitor

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PlaceOrderMainViewModel : ViewModel(), FloorDataSource, EventDispatcher {

    /**
     * Not created here: `initialize` takes it from `openContext.getScheduler()`, and this class's
     * `onClear` never disposes it.
     */
    lateinit var mDisposable: CompositeDisposable
    /**
     * Calling it before `setTrackFunc` throws UninitializedPropertyAccessException, so the first
     * render must not complete before that setter runs.
     */
    private lateinit var mTrackFunc: DismissListener
    private lateinit var mOpenContext: PageComponent
    /**
     * Nullable because `onClear` drops it, and async results that arrive later then navigate or
     * finish nothing.
     */
    private var activity: Activity? = null

    // 仓库
    private lateinit var mRepository: BaseRenderer

    // Floor管理
    private val bottomSticky: MutableLiveData<List<Floor>> = MutableLiveData()
    override fun getBottomSticky() = bottomSticky
    private val floorList: MutableLiveData<List<Floor>> = MutableLiveData()
    override fun getFloorList() = floorList
    private val topSticky: MutableLiveData<List<Floor>> = MutableLiveData()
    override fun getTopSticky() = topSticky
    private val state: MutableLiveData<NetworkState> = MutableLiveData()
    override fun getState() = state

    // 页面状态
    val pageState: MutableLiveData<Int> = MutableLiveData()
    val pageConfig: MutableLiveData<RenderData.PageConfig> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    var templateList: MutableLiveData<List<DXTemplateItem>> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()

    // 内部维护的组件列表
    val components: MutableList<FloorNode> = mutableListOf()

    /**
     * Always returns false, because `handleEvent` never returns anything else.
     */
    override fun dispatch(event: Event<*>): Boolean {
        return handleEvent(event)
    }

    /**
     * 将事件分发给所有内部组件
     */
    fun dispatchToComponents(event: Event<*>) {
        // Each call is wrapped separately, so an exception from one component is swallowed and the
        // remaining components still receive the event.
        components.forEach {
            runCatching {
                it.handleEvent(event)
            }
        }
    }

    /**
     * 提交订单
     */
    private fun submitOrder(event: CheckoutEvent) {
        // Returns before `pageState` changes, so a disabled submit leaves the page state
        // untouched.
        if (ConfigHelper.getInstance().appConfig.isSubmitDisabled()) {
            return
        }
        pageState.value = 2
        // Observable.zip is given one collectData source per component; a failure from any of them
        // goes to the error branch and no checkout call is made.
        mDisposable.add(
            // 合并所有组件收集到的数据
            Observable.zip(components.map { collectData(it) }) {
                val result = mutableMapOf<String, Any?>()
                // Maps are merged in component order, so later keys win. For example, {a=1} then
                // {a=2, b=3} gives {a=2, b=3}. Items that are not maps are skipped.
                it.forEach { item ->
                    if (item is Map<*, *>) {
                        @Suppress("UNCHECKED_CAST")
                        result.putAll(item as Map<String, Any?>)
                    }
                }
                result
            }.flatMap { data ->
                val trigger = event.payload as FloorNode
                @Suppress("UNCHECKED_CAST")
                mRepository.checkout(trigger, data as Map<String, Any>)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Logger.info("PlaceOrderMainViewModel", "submit")
                        pageState.value = 0
                        // `it.paymentId` from the checkout result fills the single %s placeholder.
                        val orderUrl =
                            String.format(
                                "https://www.shop.example/trade/secondpayment.htm?cashierRequestToken=%s&ultronVersion=3.0",
                                it.paymentId
                            )
                        val bundle = Bundle().apply {
                            putBoolean("fromPlaceOrder", true)
                            // `stepGuide` is passed on only when it is non-empty, so the target
                            // page gets no `showStepMode` key otherwise.
                            if (!TextUtils.isEmpty(mRepository.requestParam?.stepGuide)){
                                putString("showStepMode", mRepository.requestParam?.stepGuide)
                            }
                        }
                        Nav.from(activity).apply {
                            withExtras(bundle)
                            toUri(orderUrl)
                        }
                        // The bag update broadcast goes out before the activity finishes, while
                        // the view model still holds the activity reference.
                        sendBagUpdateBroadcast()
                        finishActivity()
                    },
                    {
                        // The error is reported first, and `pageState` is then set to 3 whether or
                        // not the error was handled.
                        handleError(it)
                        pageState.value = 3
                    },
                    { pageState.value = 0 })
        )
    }

    /**
     * Wraps a callback-style collection as a single-item source. On success it emits one map and
     * never completes, which is enough for zip. On failure `tryOnError` raises a
     * ComponentInterceptException whose code is `data["errorCode"]`, or "COMP_INTERCEPT" when that
     * is missing.
     */
    private fun collectData(viewModel: FloorNode): Observable<Map<String, Any?>> {
        return Observable.create<Map<String, Any?>> {
            viewModel.collectData { code, data ->
                if (code) {
                    // A null payload becomes an empty map, so zip still receives an item and the
                    // merge adds nothing.
                    it.onNext(data ?: emptyMap<String, Any?>())
                } else {
                    it.tryOnError(
                        ComponentInterceptException(
                            data?.get("errorCode")?.toString() ?: "COMP_INTERCEPT",
                            viewModel,
                            data
                        )
                    )
                }
            }
        }
    }

    private fun finishActivity() {
        activity?.apply {
            finish()
            Logger.verbose("PlaceOrderMainViewModel", "activity.finish()")
        }
    }

    /**
     * A null message is tracked as an empty string.
     */
    private fun buildErrorParams(msg: String?): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put("biz_type", "PlaceOrder_Error")
            put("error_msg", msg ?: "")
        }
    }

    fun handleEvent(event: Event<*>): Boolean {
        if (event is CheckoutEvent) {
            submitOrder(event)
        } else if (event is NamedEvent) {
            // Re-renders from the node carried in the event. Success applies the new floors and
            // sets 0, and failure sets 3, shows a toast and records an "Async_Error".
            pageState.value = 2
            mDisposable.add(
                mRepository.render(event.payload as FloorNode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Logger.info("PlaceOrderMainViewModel", "async")
                        applyRenderData(it)
                        pageState.value = 0
                    }, {
                        pageState.value = 3
                        Toast.makeText(AppGlobals.getAppContext(), it.message, Toast.LENGTH_SHORT).show()
                        TrackUtil.trackRealtimeError(
                            "Async_Error",
                            it.message,
                            "async request failed",
                            null
                        )
                    })
            )
        }
        return false
    }

    private fun handleError(akException: Throwable) {
        // Tracking runs for every error, including intercepts.
        val bizParams = buildErrorParams(akException.message)
        TrackUtil.trackEvent("PlaceOrder_Error", bizParams)
        // Intercept errors stop after tracking, so no dialog or `errorMessage` is produced.
        if (akException is InterceptException) {
            return
        }
        var handled = ErrorDispatcher.handleError(akException as Exception, activity)
        // The API-specific handler is tried only for AeResultException, and only when the generic
        // dispatcher returned false.
        if ((akException is AeResultException) && handled.not()){
            handled = ErrorDispatcher.handleApiError(akException, activity, null, akException.message)
        }
        if (handled.not()) {
            // Reached only when neither dispatcher handled the error. A null message falls back to
            // the default error string resource.
            errorMessage.value = akException.message ?: AppGlobals.getAppContext().getString(ResourceIdsD.defaultError)
        }
    }

    fun initialize(
        openContext: PageComponent,
        context: Activity,
        repository: BaseRenderer,
    ) {
        this.mOpenContext = openContext
        this.mRepository = repository
        this.mDisposable = openContext.getScheduler()
        this.activity = context
        // Loading starts at once, so the repository and scheduler must be usable before
        // `initialize` is called.
        refresh()
    }

    private fun sendBagUpdateBroadcast() {
        val intent = Intent()
        intent.action = "action_on_bag_need_update"
        AppGlobals.getAppContext()?.apply {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    private fun applyRenderData(data: RenderData) {
        // Old components get `onClear` and are removed before the new floors are wired, so no
        // stale node stays in `components`.
        mTrackFunc.onDismiss()
        components.forEach { runCatching { it.onClear() } }
        components.clear()
        val floors = mutableListOf<Floor>()
        floors.addAll(data.ultron.headerList)
        floors.addAll(data.ultron.bodyList)
        floors.addAll(data.ultron.footerList)
        // Floors are visited in header, body, footer order. Only FloorNode instances are wired and
        // kept, while all floors still reach the LiveData lists.
        floors.forEach {
            if (it is FloorNode) {
                it.pageBg = data.pageConfig
                // This is a snapshot at apply time. During `refresh` it is 1, because 4 is set
                // only after this method returns. During a NamedEvent re-render it is 2.
                it.pageState = this.pageState.value
                it.openContext = this.mOpenContext
                // Routes the node's own events back into `dispatch` on this view model.
                it.setDispatchHandler(this)
                it.onPrepare()
                components.add(it)
            }
        }
        topSticky.value = data.ultron.headerList
        floorList.value = data.ultron.bodyList
        bottomSticky.value = data.ultron.footerList
        templateList.value = data.ultron.toDxTemplateItems()
        pageConfig.value = data.pageConfig
    }

    fun setTrackFunc(tf: DismissListener) {
        mTrackFunc = tf
    }

    /**
     * Detaches components and the activity but leaves `components` populated and the disposable
     * container running.
     */
    fun onClear() {
        components.forEach { viewModel ->
            runCatching { viewModel.onClear() }
        }
        activity =null
    }

    override fun refresh() {
        // Sets `pageState` to 1 while loading. Success applies the data and then sets 4, and
        // failure sets 3, shows a toast and records a "Render_Error".
        pageState.value = 1
        mDisposable.add(
            mRepository.loadRender()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Logger.info("PlaceOrderMainViewModel", "refresh")
                        applyRenderData(it)
                        pageState.value = 4
                        PageMonitor.onPageParams(mOpenContext.database.page, null)
                    },
                    {
                        pageState.value = 3
                        Toast.makeText(AppGlobals.getAppContext(), it.message, Toast.LENGTH_SHORT).show()
                        TrackUtil.trackRealtimeError("Render_Error", it.message, "get render data failed", null)
                    }
                )
        )
    }
}
