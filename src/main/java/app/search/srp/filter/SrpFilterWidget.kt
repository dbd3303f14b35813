/*
 * Ties the search result page's filter panel to the page's model, presenter and event bus. At
 * construction the presenter is given the model and subscribed to its initial data source, and
 * both subscriptions are dropped when the context is destroyed. The filter module is created
 * lazily on the first showFilterPanel call through SrpFilterModLoader and kept in modWidget.
 * Refreshes rebind it to the current data source's filter, and later show calls message the
 * existing instance instead of building a new one.
 */
package app.search.srp.filter

import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.bralelix.common.module.base.mvp.PresenterProviders
import com.bralelix.module.common.search.srp.BaseAlgSearchPageWidget
import com.welteria.module.search.impl.srp.model.SrpSearchDataSource
import com.welteria.module.search.impl.srp.model.SrpSearchModelAdapter
import com.welteria.module.search.impl.srp.widget.SrpFilterPresenter
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget
import app.search.srp.SearchResultFragment
import app.core.ids.ViewIds
import app.search.init.zenvoza.SearchZenvozaModWidget
import app.event.EventBus

/**
 * SearchResult 页面filter筛选相关
 */
class SrpFilterWidget(
    fragment: SearchResultFragment,
    modelAdapter: SrpSearchModelAdapter,
    viewContainer: ViewGroup
) : BaseAlgSearchPageWidget(fragment.lifecycle, fragment.activity!!, modelAdapter,viewContainer), SrpListener {

    /**
     * Stays null until showFilterPanel gets a widget from the loader; if the loader returns null,
     * the next call tries creation again.
     */
    private var modWidget: IMuiseModWidget? = null
    private val presenter: SrpFilterPresenter = PresenterProviders.of(this, SrpFilterPresenter::class.java) as SrpFilterPresenter

    init {
        presenter.setModel(model as WidgetModelAdapter)
        (this.model as WidgetModelAdapter).initDatasource.subscribe(presenter)
    }

    override fun onEvent(event: Any) {
        postEvent(event)
    }

    /**
     * Does nothing until the panel has been created, so refreshes before the first show are
     * ignored.
     */
    override fun onRefresh() {
        val dataSource = (model as WidgetModelAdapter).currentDatasource as SrpSearchDataSource?
        if (dataSource?.getFilter() != null && modWidget != null) {
            modWidget?.bindWithData(dataSource.getFilter())
        }
    }

    override fun onCtxDestroy() {
        super.onCtxDestroy()
        unsubscribeEvent(this)
        (model as WidgetModelAdapter).initDatasource.unsubscribe(this)
        (model as WidgetModelAdapter).initDatasource.unsubscribe(presenter)
    }

    /**
     * Event bus delivery to this widget is paused here and resumed in onCtxResume.
     */
    override fun onCtxPause() {
        super.onCtxPause()
        EventBus.getInstance().pauseSubscriber(this)
    }

    override fun onCtxResume() {
        super.onCtxResume()
        EventBus.getInstance().resumeSubscriber(this)
    }

    /**
     * The first call creates and attaches the widget; later calls only message the existing Zenvoza
     * instance to open the panel again.
     */
    fun showFilterPanel() {
        val dataSource = (model as WidgetModelAdapter).currentDatasource as SrpSearchDataSource
        if (modWidget == null) {
            // The container is looked up in the whole activity view tree, not inside this widget's
            // own view.
            val filterContainer = activity.findViewById<FrameLayout>(ViewIds.srpFilterContainer)!!
            modWidget = SrpFilterModLoader(filterContainer, dataSource, creatorParam, getCore()).createModWidget()
            modWidget?.attachToContainer()
        } else {
            val param = JSONObject()
            param["status"] = "open"
            (modWidget as SearchZenvozaModWidget).getZenvozaInstance()!!.sendInstanceMessage("ZENVOZA", "filterDisplay", param)
        }
    }
}
