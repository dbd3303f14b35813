/*
 * Listens on the app event bus for filter parameter changes and applies them to the search data
 * source held by the widget model. Registration happens after the view attaches and ends before it
 * detaches, so events arrive only while a view is attached. A ParamChangeHolder resets paging,
 * sends the inner change to update or reset, records list or grid mode in the key-value cache,
 * then starts a new search and scrolls back to the top. setModel must be called before any event
 * arrives, because model is lateinit and reading it earlier throws.
 */
package com.welteria.module.search.impl.srp.widget

import android.text.TextUtils

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taffy.bus.annotation.Subscribe
import com.bralelix.module.common.init.cache.SearchStore
import com.welteria.module.search.impl.srp.event.ParamChangeEvent
import com.welteria.module.search.impl.srp.model.SrpParamModel
import com.welteria.module.search.impl.srp.model.SrpSearchDataSource
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult
import com.taobao.android.searchbaseframe.event.ScrollEvent
import com.taobao.android.searchbaseframe.event.SearchEvent

import app.event.EventBus
import app.mvp.BasePresenter
import app.search.params.SrpPreloadCache
import app.search.srp.change.SrpChangeState
import app.search.srp.change.ParamChangeHolder
import app.search.srp.filter.SrpListener

/**
 * Presenter for the search result filter.
 */
class SrpFilterPresenter : BasePresenter<SrpListener?>() {
    private lateinit var model: WidgetModelAdapter<out BaseSearchDatasource<out BaseSearchResult?, *>?>

    override fun beforeDetach() {
        super.beforeDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun afterAttachView(view: SrpListener?) {
        super.afterAttachView(view)
        EventBus.getDefault().register(this)
    }


    //<editor-fold desc="Clear some parameters">
    //Reset screening conditions．
    fun resetParams() {
        // The cast assumes the widget's data source is a SrpSearchDataSource; any other type
        // throws ClassCastException here and in the other handlers.
        val source: SrpSearchDataSource = model.initDatasource as SrpSearchDataSource
        // Returns with no change when there is no view or host activity. The parameters come from
        // an activity-scoped SrpParamModel, so they are the same values other components in that
        // activity see.
        val activity: FragmentActivity = (view?.hostActivity ?: null) as FragmentActivity?
            ?: return
        val srpParamModel = ViewModelProviders.of(activity).get(SrpParamModel::class.java)
        SrpPreloadCache.applySearchParams(srpParamModel.getParam(), source)
    }
    //</editor-fold>

    fun setModel(mode: WidgetModelAdapter<out BaseSearchDatasource<out BaseSearchResult?, *>?>) {
        this.model = mode
    }

    //<editor-fold desc="Filter conditions, reset parameters">
    fun updateParams(params: String?) {
        val source = model.initDatasource as SrpSearchDataSource
        params?.let {
            // A payload that does not parse to a JSON object, such as an array, is skipped. Each
            // entry becomes a refine extra parameter, and non-string values become empty strings:
            // {"a":"1","b":2} sets a="1" and b="".
            val obj = JSON.parse(it)
            (obj as? JSONObject)?.let {
                for ((key, value) in it.entries) {
                    source.updateRefineExtraParam(key, (value as? String) ?: "")
                }
            }
        }
    }

    @Subscribe
    fun onEventMainThread(paramChangeEvent: ParamChangeEvent) {
        // Event types other than UPDATE and RESET are ignored.
        if (paramChangeEvent.type == ParamChangeEvent.Type.UPDATE) {
            updateParams(paramChangeEvent.paramValue)
        } else if (paramChangeEvent.type == ParamChangeEvent.Type.RESET) {
            resetParams()
        }
    }

    //</editor-fold>
    /**
     * Refreshes the view when a new search has finished.
     */
    @Subscribe
    @Keep
    fun onEventMainThread(event: SearchEvent.After) {
        if (event.isNew) {
            view?.onRefresh()
        }
    }

    /**
     * Handles a refine change: resets the page, applies the parameter change,
     * stores the list/grid mode and starts a new search.
     */
    @Subscribe
    fun onEventMainThread(refineEvent: ParamChangeHolder) {
        // Ignore changes while a search task is running.
        val datasource: SrpSearchDataSource = model.initDatasource as SrpSearchDataSource
        // The early return also skips the SrpChangeState post and the page reset, so a change made
        // during a running search is dropped entirely.
        if (datasource.isTaskRunning) {
            return
        }
        EventBus.getDefault().post(SrpChangeState())
        // Paging starts again from the first page, so the new search does not continue from a page
        // the old filter set.
        datasource.setParam("page", "1")
        refineEvent.paramChangeEvent?.let {
            onEventMainThread(it)
            val paramValue: String = refineEvent.paramChangeEvent.paramValue
            if (!TextUtils.isEmpty(paramValue)) {
                // The match ignores case, so "LIST" stores LIST. Any other non-empty value, such
                // as "price_asc", stores GRID. An empty value clears the stored mode.
                if (paramValue.equals("list", ignoreCase = true)) {
                    SearchStore.getKvCache().putString("key.search.list_mode", ResultShowType.LIST.name)
                } else {
                    SearchStore.getKvCache().putString("key.search.list_mode", ResultShowType.GRID.name)
                }
            } else {
                SearchStore.getKvCache().putString("key.search.list_mode", null)
            }
        }
        // Runs even when the holder carries no inner change, so posting a holder alone forces a
        // fresh search.
        datasource.doNewSearch()
        view?.onEvent(ScrollEvent.BackToTop.create())
    }
}
