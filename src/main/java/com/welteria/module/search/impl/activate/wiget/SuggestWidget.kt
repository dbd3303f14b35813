/*
 * Shows query suggestions in a recycler list and turns search-bar and suggestion-click events into
 * calls on a SuggestQueryListener controller. Both presenter and controller must be assigned
 * before createAdapter runs, because it dereferences both. Each suggestion list bound to the
 * widget replaces the adapter's data.
 */
package com.welteria.module.search.impl.activate.wiget

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import com.taobao.uikit.feature.view.TRecyclerView
import app.mvp.MvpView
import app.search.activate.ActivateWidget2
import app.search.activate.mus.MusComponentHost
import app.search.activate.ui.SuggestQueryListener
import com.bralelix.module.common.init.adapter.AlgSearchRecyclerViewAdapter
import com.bralelix.module.common.search.pojo.ActivateTypedBean
import com.welteria.module.search.impl.activate.event.SearchBarEvent
import com.welteria.module.search.impl.activate.event.SuggestQueryClickEvent
import com.welteria.module.search.impl.activate.model.SearchActivateModel
import com.welteria.module.search.impl.activate.model.pojo.SearchActivateContext
import com.welteria.module.search.impl.activate.model.pojo.SuggestQueryBean
import app.event.EventBus
import java.util.ArrayList

class SuggestWidget :
    ActivateWidget2<SearchActivateContext, SearchActivateModel, ArrayList<SuggestQueryBean>>(),
    MvpView {

    var presenter: MusComponentHost? = null

    /**
     * Reading this lateinit field before assignment throws, so set it before any event arrives or
     * the adapter is created.
     */
    lateinit var controller: SuggestQueryListener

    override fun createAdapter(): AlgSearchRecyclerViewAdapter<SearchActivateModel, ActivateTypedBean> {
        return SuggestAdapter(
            activity!!,
            presenter!!,
            controller.marker
        )
    }

    override fun getLogTag(): String {
        return "SuggestWidget"
    }

    override fun onCreateView(): TRecyclerView {
        layoutManager = LinearLayoutManager(activity)
        return super.onCreateView()
    }

    override fun onBindWithData(data: ArrayList<SuggestQueryBean>?) {
        // Skipped silently when the adapter has not been created yet.
        adapter?.updateDataList(data)
    }

    @Keep
    fun onEventMainThread(event: SearchBarEvent.SearchQuery) {
        // An empty search bar clears the suggestions instead of querying with blank text.
        if (event.isEmpty) {
            controller.clearSuggestions()
        } else {
            controller.onQueryChanged(event.text)
        }
    }

    @Keep
    fun onEventMainThread(suggestQueryClickEvent: SuggestQueryClickEvent) {
        // Clicks without a bean are ignored and not consumed.
        if (suggestQueryClickEvent.queryBean != null) {
            // Marks the event consumed on the bus before the controller handles the click.
            EventBus.getInstance().consume(suggestQueryClickEvent)
            controller.onSuggestClick(
                suggestQueryClickEvent.position,
                suggestQueryClickEvent.queryBean!!
            )
        }
    }

}
