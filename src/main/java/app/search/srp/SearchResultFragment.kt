package app.search.srp

import android.os.Bundle
import android.view.View
import app.search.params.SrpPreloadCache
import app.core.ids.LayoutIds
import app.core.ids.ViewIds
import app.search.srp.filter.SrpFilterWidget
import app.util.Logger
import com.bralelix.common.module.base.mvp.PresenterProviders
import com.bralelix.module.common.init.core.SearchCore
import com.bralelix.module.common.search.view.TouchInterceptFrameLayout
import com.welteria.module.search.impl.srp.AlkSrpPresenter
import com.welteria.module.search.impl.srp.model.SrpPageModel
import com.welteria.module.search.impl.srp.model.SrpParamModel
import com.welteria.module.search.impl.srp.model.SrpSearchContext
import com.welteria.module.search.impl.srp.model.SrpSearchDataSource
import com.welteria.module.search.impl.srp.model.SrpSearchModelAdapter
import com.welteria.module.search.impl.srp.tracker.SrpExposureTracker
import androidx.lifecycle.ViewModelProviders

class SearchResultFragment : app.search.base.BaseFragment(), SrpPageCallback {

    var touchLayout: TouchInterceptFrameLayout? = null

    var presenter: AlkSrpPresenter? = null
    var paramModel: SrpParamModel? = null
    var dataSource: SrpSearchDataSource? = null
    var modelAdapter: SrpSearchModelAdapter? = null

    private lateinit var pageWidget: SrpFilterWidget
    // true when a preloaded data source was reused
    private var preloaded = false

    override fun getLayoutResId() = LayoutIds.searchResult

    override fun onViewReady(view: View) {
        initModelAdapter()
        touchLayout = view.findViewById(ViewIds.touchIntercept)
        // onViewReady can run again after the view is recreated. The previous widget is
        // unregistered first so only the widget for the current view is registered.
        if (this::pageWidget.isInitialized) {
            presenter?.unregisterEventBus(pageWidget)
        }
        pageWidget = SrpFilterWidget(this, modelAdapter!!, touchLayout!!)
        presenter?.registerEventBus(pageWidget)
        // A new tracker is built on every view creation from the current data source and widget.
        SrpExposureTracker(dataSource, pageWidget, this, this)
        // A preloaded source already ran its search, so a new search here would send a second
        // request; one that finished before the page's widgets subscribed tells them its result.
        if (!preloaded) {
            loadSearchData()
        } else if (!dataSource!!.isSearching) {
            dataSource!!.triggerAfter(true, false, false)
        }
    }

    private fun loadSearchData() {
        val paramModel = paramModel!!
        // paramModel is set in onCreate, so it is non-null here. The params go into the source
        // before doNewSearch so the search uses them.
        SrpPreloadCache.applySearchParams(paramModel.getParam(), dataSource)
        dataSource?.doNewSearch()
    }

    private fun initDataSource() {
        val args = arguments
        if (args != null) {
            val proadKey = args.getString("preload_search")
            // A missing or unknown key leaves dataSource null, which falls through to building a
            // fresh source below.
            dataSource = SrpPreloadCache.takeCachedSource(proadKey)
            if (dataSource != null) {
                Logger.info("SearchResultFragment", "hint preload data source, proadKey = $proadKey")
                preloaded = true
            }
        }
        if (dataSource == null) {
            dataSource = SrpSearchDataSource(SearchCore.CORE!!, activity!!, this)
        }
    }

    private fun initParamModel() {
        if (paramModel == null) {
            // The model is obtained from the activity, so it is shared with the activity rather
            // than owned by this fragment.
            paramModel = ViewModelProviders.of(activity!!).get(SrpParamModel::class.java)
        }
    }

    private fun initModelAdapter() {
        val srpSearchContext = SrpSearchContext()
        // Called again in onViewReady, so each view gets a new adapter over the same dataSource.
        val srpPageModel = SrpPageModel(dataSource!!, srpSearchContext)
        modelAdapter = SrpSearchModelAdapter(srpPageModel, dataSource!!)
    }

    override fun getPage(): String {
        // getPage can be called before onCreate, so the model is created lazily here as well.
        initParamModel()
        return paramModel?.page ?: ""
    }
    override fun needTrack(): Boolean {
        return false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParamModel()
        // The order matters. The data source must exist before initModelAdapter, which
        // dereferences it with !!.
        initDataSource()
        presenter = PresenterProviders.of(this, AlkSrpPresenter::class.java)
        initModelAdapter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // pageWidget is only set in onViewReady. If the fragment is destroyed before a view was
        // made, there is nothing to unregister.
        if (this::pageWidget.isInitialized) {
            presenter?.unregisterEventBus(pageWidget)
        }
    }
    override fun refresh() {
        pageWidget.showFilterPanel()
    }
}
