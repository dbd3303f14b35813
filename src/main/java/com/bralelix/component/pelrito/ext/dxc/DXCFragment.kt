/*
 * Hosts a page whose content is a container engine fed by JSON floor data. onCreate reads intent
 * arguments into a shared view model, builds the container engine with its event handlers and the
 * floor extension engine, and ties exposure flushing to page visibility. onCreateView inflates the
 * layout, wraps the engine's content view, binds the refresh and status views and starts a cached
 * load. Each JSON result passes through dataListener, which builds one model, gives it to both the
 * view model and the engine, and switches the status layout. Both engines are lateinit, so
 * onCreate must finish before any view or load method runs.
 */
package com.bralelix.component.pelrito.ext.dxc

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle
import com.alibaba.fastjson.JSONObject
import com.bralelix.common.util.TimeTracer
import com.welteria.common.uikit.algui.ContentStatusFrameLayout
import com.welteria.common.uikit.impl.ALKToolBar
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dxcontainer.DXContainerEngine
import com.taobao.android.dxcontainer.DXContainerEngineConfig
import com.taobao.android.dxcontainer.DXContainerGlobalInitConfig
import com.taobao.android.dxcontainer.DXContainerModel
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface

import app.lifecycle3.ExposureRecorder
import com.bralelix.component.pelrito.R
import app.dx.util.SpmKeys
import floor.pelrito.ext.FloorConfig
import floor.pelrito.ext.FloorExtEngine
import floor.source.JsonCallback
import app.floor.dx.loader.DxContainerModelBuilder
import app.floor.dx.loader.FloorLoader
import app.debug.AppMonitorAdapter
import app.debug.DxcMonitor
import app.config2.ConfigManager
import app.util.Logger
import app.track.util.SpmPageTrackable as SpmPageTrack
import app.visibility.SpmLifecycleHost
import app.visibility.SpmVisibilityListener
import app.track.SpmFragment as TrackPage
import app.floor.dx.DxContainerViewModel as DXContainerVM
import app.floor.dx.DxTapEventHandler
import app.floor.dx.ExposureEventHandler
import app.floor.dx.NestedScrollContainer
import app.floor.dx.SpmBindEventHandler

/**
 * Subclasses supply only the container name and can hook the two engines as they are built;
 * everything else is wired here.
 */
abstract class DXCFragment : TrackPage(), IDXContainerExposeInterface {

    // ContentStatusFrameLayout mode: 0 loading, 2 error, 3 content
    private var pageState: Int = 0
    private var rootView: View? = null

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var statusLayout: ContentStatusFrameLayout? = null
    var toolBar: ALKToolBar? = null
        private set

    private lateinit var dxContainerEngine: DXContainerEngine
    protected lateinit var mDxFloorExtEngine: FloorExtEngine
    protected var containerWrapper: NestedScrollContainer? = null

    /**
     * The visibility callback in onCreate refreshes and flushes this field directly, while the
     * engine's exposure handler gets whatever getExposureRecorder returns.
     */
    private val exposureTracker = ExposureRecorder()
    /**
     * Set on the first successful load and never cleared, so any later error leaves the shown
     * content in place instead of switching to error mode.
     */
    private var dataLoaded = false

    /**
     * Used as the name of both the container engine config and the floor config, so the two
     * engines share it.
     */
    abstract fun getContainerName(): String
    open fun getPageParams(): String = ""

    open fun getExposureRecorder(): ExposureRecorder = exposureTracker

    /**
     * Created on first use, which is initParams in onCreate.
     */
    private val gopContainerVM by lazy { DXContainerVM() }

    open fun onEngineReady(dxContainerEngine: DXContainerEngine) {

    }

    open fun onFloorEngineReady(dxFloorExtEngine: FloorExtEngine) {

    }

    fun initParams() {
        gopContainerVM.initArguments(activity?.intent?.extras)
    }

    fun createContainerWrapper(root: View): NestedScrollContainer {
        val wrapper = NestedScrollContainer(activity as FragmentActivity).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            (dxContainerEngine.contentView?.parent as? ViewGroup)?.removeView(dxContainerEngine.contentView)
            addView(dxContainerEngine.contentView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        dxContainerEngine.setContainerWrapper(wrapper)
        bindToolBar(root)
        (root.findViewById<View>(SpmKeys.CONTAINER) as? ViewGroup)?.addView(wrapper)
        return wrapper
    }

    fun initDXContainer() {
        DXContainerEngine.initialize(
            activity as FragmentActivity,
            DXContainerGlobalInitConfig.Builder()
                .withIDXContainerAppMonitor(AppMonitorAdapter())
                .withIsDebug(ConfigManager.getInstance()?.appConfig?.isDebug ?: false)
                .build()
        )
        // The container name given by the subclass selects which container the engine renders.
        val dxConfig = DXContainerEngineConfig.Builder(getContainerName())
            .withEnableDXCRootView(true)
            .build()
        dxContainerEngine = DXContainerEngine(activity, dxConfig)
        dxContainerEngine.registerContainerExposeInterface(this)
        // These numeric keys identify the PelriTo events that each handler answers.
        dxContainerEngine.registerDXEventHandler(2355536058331757187, ExposureEventHandler(getExposureRecorder()))
        dxContainerEngine.registerDXEventHandler(4692565160228417748, SpmBindEventHandler())
        dxContainerEngine.registerDXEventHandler(DxTapEventHandler.pageId, DxTapEventHandler(activity as SpmPageTrack))
        // The view model receives the engine only after all handlers are registered.
        gopContainerVM.setEngine(dxContainerEngine)
        // Subclasses see the engine only after its handlers are registered, so they can add or
        // replace handlers.
        onEngineReady(dxContainerEngine)
    }

    fun initFloorExtEngine() {
        val floorConfig = FloorConfig.Builder(getContainerName()).apply {
            setEnableCache(true)
            setEnableExposure(true)
        }.build()
        mDxFloorExtEngine = FloorExtEngine(floorConfig)
        onFloorEngineReady(mDxFloorExtEngine)
        gopContainerVM.setExtEngine(mDxFloorExtEngine)
    }

    /**
     * Must run before bindStatusLayout, which hides this layout when the saved state is error.
     */
    fun bindSwipeRefreshLayout(root: View, rootContainer: NestedScrollContainer) {
        swipeRefreshLayout = root.findViewById<View>(SpmKeys.SWIPE_REFRESH_LAYOUT) as SwipeRefreshLayout
        rootContainer.setSwipeRefreshLayout(swipeRefreshLayout)
        // The pull spinner is scaled and stops 300 px down.
        swipeRefreshLayout?.setProgressViewEndTarget(true, 300)
        swipeRefreshLayout?.setOnRefreshListener {
            // A pull waits 1500 ms, then starts a network load and hides the spinner right away,
            // whether or not that load succeeds.
            Handler().postDelayed({
                unregisterDataListener()
                swipeRefreshLayout?.isRefreshing = false
            }, 1500)
        }
    }

    fun bindToolBar(root: View) {
        toolBar = root.findViewById(SpmKeys.TOOL_BAR)
    }

    /**
     * Needs mDxFloorExtEngine from onCreate; a new FloorLoader is built on each call, so each
     * recreated view loads again, cache first.
     */
    fun registerDataListener() {
        gopContainerVM.floorLoader = FloorLoader(mDxFloorExtEngine)
        gopContainerVM.loadWithCache(dataListener)
    }

    /**
     * Starts a fresh network load through the same dataListener; used by pull to refresh and by
     * the try-again button.
     */
    fun unregisterDataListener() {
        gopContainerVM.loadFromNetwork(dataListener)
    }

    /**
     * 使用传入的数据渲染容器
     */
    fun renderData(data: JSONObject?) {
        // A null input is ignored, and unlike dataListener this path changes neither pageState nor
        // the status layout.
        if (null != data) {
            val model = DxContainerModelBuilder.buildModel(data)
            gopContainerVM.setModel(model)
            dxContainerEngine.initData(model)
        }
    }

    private val dataListener: JsonCallback = object : JsonCallback {
        override fun onSuccess(data: JSONObject?) {
            data?.apply {
                dataLoaded = true
                // pageState is kept on the fragment, not the view, so bindStatusLayout can restore
                // content mode after the view is rebuilt.
                pageState = 3
                statusLayout?.setMode(3)
                swipeRefreshLayout?.visibility = View.VISIBLE
                val record = TimeTracer.start("parseViewModel")
                var model = DxContainerModelBuilder.buildModel(this)
                TimeTracer.stop(record)
                // A null trace record is reported as 0 ms.
                DxcMonitor.setDataParseTime(record?.costTime ?: 0L)
                gopContainerVM.setModel(model)
                dxContainerEngine.initData(model)
                statusLayout?.setMode(3)
            }
        }

        override fun onError(throwable: Throwable?) {
            // Example: the cached load succeeds and then the network load fails; dataLoaded is
            // already true, so the page keeps the cached content.
            if (!dataLoaded) {
                pageState = 2
                statusLayout?.setMode(2)
                swipeRefreshLayout?.visibility = View.GONE
            }
        }
    }

    fun bindStatusLayout(view: View) {
        statusLayout = view.findViewById(SpmKeys.STATUS_LAYOUT)
        statusLayout?.setTryAgainButtonListenerOnErrorMode {
            // Shows loading mode at once while the network reload runs.
            statusLayout?.setMode(0)
            unregisterDataListener()
        }
        // Restores the mode of the last load, 0 before any result arrives.
        statusLayout?.setMode(pageState)
        if (pageState == 2) {
            swipeRefreshLayout?.visibility = View.GONE
        }
    }

    /**
     * Only DXRootView instances are reported; the appear call is posted to the view's queue, so it
     * runs later on the main thread and not inside the engine's callback.
     */
    override fun doExpose(rootView: View?, root: DXContainerModel?) {
        rootView?.apply {
            if (this is DXRootView) {
                post {
                    Logger.info("DXC", "doExpose model id = ${root?.id} tabIndex = ${root?.fields?.getString("tabIndex")}")
                    dxContainerEngine.mainPelriToEngine?.onRootViewAppear(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParams()
        initDXContainer()
        initFloorExtEngine()
        // Becoming visible refreshes the recorded visible times; becoming invisible flushes the
        // pending exposures with this page's name, id and params.
        getVisibilityLifecycle().setCallback(object : SpmVisibilityListener {
            override fun onVisible(host: SpmLifecycleHost?) {
                exposureTracker.refreshVisibleTimes()
            }

            override fun onInvisible(host: SpmLifecycleHost?) {
                exposureTracker.flushExposures(getPage(), getPageId(), getPageParams(), "")
            }

            override fun onStateChanged(host: SpmLifecycleHost?, visibleState: VisibilityLifecycle.VisibleState) {
            }
        })
    }

    /**
     * The order below matters: the wrapper must exist before the swipe layout is bound to it, and
     * the status layout reads the swipe layout, so each step relies on the one before it.
     */
    override fun onCreateView(inflater: LayoutInflater, vContainer: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_dxc_a, vContainer, false)
        rootView = view.findViewById(SpmKeys.ROOT_VIEW)
        bindToolBar(view)
        containerWrapper = createContainerWrapper(view)
        bindSwipeRefreshLayout(view, containerWrapper as NestedScrollContainer)
        bindStatusLayout(view)
        registerDataListener()
        return view
    }

    override fun onDestroy() {
        // The engine stops calling doExpose on this fragment before the fragment is torn down.
        dxContainerEngine.unRegisterContainerExposeInterface(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun needExposeLogic(): Boolean {
        return true
    }

    override fun needTrack(): Boolean {
        return true
    }
}
