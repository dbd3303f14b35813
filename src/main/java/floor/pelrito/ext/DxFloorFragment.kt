/*
 * Hosts a floor container whose floors come from a FloorDataSource through a FloorViewModel, and
 * pre-renders the template-engine floors among them. Once the view exists, initFloors builds the
 * engine router and FloorExtEngine, lets a subclass adjust the engine, attaches the data source
 * and view model, and registers adapter delegates on the container. Three LiveData streams then
 * drive the page: state switches between loading, error and content views, floorData hands
 * template items to the adapter delegate, and floorList triggers pre-rendering against the latest
 * floorData. Loading and error views are created lazily and rebuilt for each new view.
 */
package floor.pelrito.ext

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.track.util.SpmPageTrackable as SpmPageTrack
import app.data.resource.NetworkState
import app.feature.adapter.BaseAdapterDelegate
import app.feature.adapter.BaseAdapterDelegate.SimpleViewHolder
import floor.parse.UltronFloorViewModel
import app.feature.floor.Floor
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.common.io.net.akita.exception.AkException
import app.lifecycle3.ExposureRecorder
import com.app.floor.dinamicx.R
import floor.source.FloorDataSource
import floor.source.FloorViewModel
import floor.source.JsonCallbackSource
import h.d.f.a.track.PageUserContext as TrackContext
import app.track.BaseFragment
import floor.pelrito.ext.FloorAdapter as FloorAdapterDelegate
import app.ui.state.ErrorDispatcher
import app.ui.state.StateView
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DinamicXEngineRouter
import com.taobao.android.dinamicx.template.download.DXTemplateItem

/**
 * Base fragment that builds a PelriTo floor page: subclasses supply the biz type, the callback
 * source and any extra floor delegates, and the base wires engine, data source, view model and
 * state views once the view exists.
 */
abstract class DxFloorFragment : BaseFragment() {

    /**
     * Built in onCreate from pageTrack and the hosting activity, which must implement
     * SpmPageTrackable or the cast throws; every pre-render in renderDxFloors passes it in its
     * render options.
     */
    private lateinit var userContext: TrackContext

    val pageTrack: ExposureRecorder = ExposureRecorder()

    /**
     * Assigned in onCreateView; the rest of the class reaches it through floorContainerView, which
     * a subclass may override.
     */
    lateinit var mFloorContainerView: FloorContainerView
    private lateinit var engineRouter: DinamicXEngineRouter
    private lateinit var mDxFloorExtEngine: FloorExtEngine
    lateinit var mPelriToAdapterDelegate: FloorAdapterDelegate
    lateinit var mViewModel: FloorViewModel
    /**
     * Both are built on first show and reset to null in onCreateView, so each new view gets state
     * views attached to its own container.
     */
    private var loadingView: StateView? = null
    private var errorView: StateView? = null

    /**
     * State handling, lifecycle binding and delegate registration all go through this getter, so
     * overriding it redirects them to another container.
     */
    open val floorContainerView: FloorContainerView
        get() = mFloorContainerView

    private lateinit var source: FloorDataSource

    /**
     * Called in initFloors; the result becomes the data source's listener.
     */
    abstract fun getCallbackSource(): JsonCallbackSource

    /**
     * Called once in initFloors after the engine is built and before the data source receives it;
     * the return value is ignored, so changes must be made on the passed instance.
     */
    open fun configureEngine(dxFloorExtEngine: FloorExtEngine): FloorExtEngine {
        return dxFloorExtEngine
    }

    /**
     * The error view is built once per view; its button asks the view model to refresh floors with
     * true.
     */
    fun showErrorView(view: View) {
        if (errorView == null) {
            val stateView: StateView.ErrorProvider = StateView.errorView(view)
            stateView.setButtonTextRes(R.string.loading_error)
            stateView.setActionListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mViewModel.refreshFloors(true)
                }
            })
            errorView = stateView.build()
        }
        errorView?.show()
    }

    private fun hideErrorView() = errorView?.hide()

    fun showLoadingView(view: View) {
        if (loadingView == null) {
            loadingView = StateView.loadingView(view).build()
        }
        loadingView?.show()
    }

    fun hideLoadingView() {
        loadingView?.hide()
    }

    /**
     * Maps network state to views: running hides the container with INVISIBLE, which keeps its
     * layout, and shows loading; an error shows the error view only when no floor list exists yet;
     * any other state, null included, shows the content.
     */
    open fun createStateObserver(): Observer<NetworkState> {
        return object : Observer<NetworkState> {
            override fun onChanged(state: NetworkState?) {
                if (state == NetworkState.running) {
                    hideErrorView()
                    showLoadingView(floorContainerView)
                    floorContainerView.setVisibility(View.INVISIBLE)
                } else if (state != null && state.isError) {
                    val error: Throwable? = state.exception
                    // A non-null floor list means content was loaded before, so it stays visible
                    // and only AkException errors are passed to ErrorDispatcher instead of a
                    // full-screen error view.
                    if (mViewModel.floorList.value != null) {
                        hideLoadingView()
                        floorContainerView.setVisibility(View.VISIBLE)
                        if (error is AkException) {
                            ErrorDispatcher.handleError(error, activity)
                        }
                    } else {
                        hideLoadingView()
                        showErrorView(floorContainerView)
                    }
                } else {
                    hideErrorView()
                    hideLoadingView()
                    floorContainerView.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Needs the created view, since it uses viewLifecycleOwner and the container, so it runs from
     * onViewCreated; it is repeated for each new view.
     */
    fun initFloors() {
        val dxEngineConfig: DXEngineConfig = DXEngineConfig.Builder(bizType)
            .withUsePipelineCache(true)
            .withDowngradeType(2)
            .build()
        engineRouter = DinamicXEngineRouter(dxEngineConfig)
        // The floor config takes bizType back from the router, so engine and floor config share
        // the subclass's bizType.
        val floorConfig: FloorConfig = FloorConfig.Builder(engineRouter.bizType)
            .setEnableCache(true)
            .setPreloadEnabled(true)
            .setTimeout(5000)
            .setRetryEnabled(true)
            .build()
        mDxFloorExtEngine = FloorExtEngine(floorConfig)
        configureEngine(mDxFloorExtEngine)

        source = FloorDataSource(mDxFloorExtEngine)
        // The listener is set before the view model is built on this source.
        source.listener = getCallbackSource()
        // Binds the container view to this fragment's view lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(floorContainerView)
        mPelriToAdapterDelegate = FloorAdapterDelegate(engineRouter).apply {
            userContext = TrackContext().apply {
                setMonitor(pageTrack)
                setTracker(activity as SpmPageTrack)
            }
        }

        // Subclass delegates are added before the PelriTo delegate, keeping their registration
        // order ahead of it.
        for (floorComponent in getFloorComponents()) {
            floorContainerView.addAdapterDelegate(floorComponent)
        }

        floorContainerView.addAdapterDelegate(mPelriToAdapterDelegate);

        // Observers are registered against the fragment's view, so they stop when the view is destroyed.
        mViewModel = FloorViewModel(source)
        floorContainerView.setViewModel(mViewModel)

        mViewModel.state.observe(viewLifecycleOwner, createStateObserver())
        // Template items go to the delegate as soon as they arrive; a null list is ignored.
        mViewModel.floorData.observe(viewLifecycleOwner, Observer<List<DXTemplateItem>> { templateItems ->
            if (templateItems != null) {
                mPelriToAdapterDelegate.prepare(templateItems)
            }
        })

        // Renders only when both lists are present; if floorList arrives before floorData, nothing
        // is pre-rendered until floorList changes again, because a floorData change only prepares
        // the delegate.
        mViewModel.floorList.observe(viewLifecycleOwner, Observer<List<Floor>> { floors ->
            val templateItems: List<DXTemplateItem>? = mViewModel.floorData.value
            if (templateItems != null && floors != null) {
                renderDxFloors(templateItems, floors)
            }
        })
    }

    // Pre-renders each PelriTo floor whose template at the same position carries the floor's name.
    private fun renderDxFloors(dxList: List<DXTemplateItem>, dataList: List<Floor>) {
        // Pre-rendering needs an activity; a detached fragment skips it.
        if (activity == null) return
        val dxFloors: MutableList<Floor> = ArrayList<Floor>()
        for (floor in dataList) {
            if (floor is UltronFloorViewModel && floor.data.containerType == "pelrito") {
                dxFloors.add(floor)
            }
        }
        // Templates are matched by position among PelriTo floors only, not among all floors: with
        // floors [native, dx A, dx B] and templates [A, B], dx A pairs with A. A floor past the
        // end of the template list, or whose name differs from its template, is skipped.
        dxFloors.forEachIndexed { index, floor ->
            if (index >= 0 && index < dxList.size) {
                val templateItem: DXTemplateItem = dxList[index]
                if (templateItem.name == floor.floorName) {
                    // A null from fetchTemplate skips this floor without pre-rendering it.
                    val dxItem: DXTemplateItem? =
                        engineRouter.engine.fetchTemplate(dxList[index])
                    if (dxItem != null) {
                        // Each floor renders with its own data and the fragment's tracking
                        // context.
                        engineRouter.engine.preRenderTemplate(
                            activity,
                            dxItem,
                            (floor as UltronFloorViewModel).data.data,
                            -1,
                            DXRenderOptions.Builder()
                                .withUserContext(userContext)
                                .build()
                        )
                    }
                }
            }
        }
    }

    /**
     * Read in initFloors to build the engine config, so it must be ready by onViewCreated.
     */
    abstract val bizType: String

    /**
     * Called on each initFloors, that is, once per created view.
     */
    abstract fun getFloorComponents(): List<BaseAdapterDelegate<SimpleViewHolder>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userContext = TrackContext().apply {
            setMonitor(pageTrack)
            setTracker(activity as SpmPageTrack)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so layout params set on the root element in the XML are not
        // applied.
        val view = inflater.inflate(R.layout.fragment_dx_ext_floor, null)
        mFloorContainerView = view.findViewById<View>(R.id.dx_ext_floor_container) as FloorContainerView
        // Old state views belong to the previous view; clearing them makes the show methods build
        // new ones on this container.
        loadingView = null
        errorView = null
        return view
    }

    override fun onDestroy() {
        // Only the PelriTo delegate is removed here; subclass delegates stay registered on the
        // container.
        floorContainerView.removeAdapterDelegate(mPelriToAdapterDelegate)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Floors are wired here because initFloors needs viewLifecycleOwner, which exists only
        // once the view is created.
        initFloors()
    }

}
