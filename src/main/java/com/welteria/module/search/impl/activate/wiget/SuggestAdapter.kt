package com.welteria.module.search.impl.activate.wiget

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import app.event.EventBus
import app.search.activate.mus.MusComponentHost
import app.search.activate.mus.MusComponentTag
import app.search.widget.ActivityWidgetHolder
import com.bralelix.module.common.init.adapter.AlgSearchRecyclerViewAdapter
import com.bralelix.module.common.init.core.SearchCore
import com.bralelix.module.common.search.pojo.ActivateTypedBean
import com.taobao.android.searchbaseframe.list.CellFactory
import com.taobao.android.searchbaseframe.list.WidgetViewHolder
import com.taobao.android.searchbaseframe.util.ListStyle
import com.welteria.module.search.impl.activate.event.SuggestQueryClickEvent
import com.welteria.module.search.impl.activate.model.SearchActivateModel
import com.welteria.module.search.impl.activate.model.pojo.SearchActivateContext
import com.welteria.module.search.impl.activate.model.pojo.SuggestQueryBean

/**
 * The door's suggestion list: one row per suggested query; a tap posts a SuggestQueryClickEvent.
 */
class SuggestAdapter(activity: Activity, host: MusComponentHost, marker: MusComponentTag) :
    AlgSearchRecyclerViewAdapter<SearchActivateModel, ActivateTypedBean>(
        factory(),
        ListStyle.LIST,
        activity,
        ActivityWidgetHolder(activity),
        SearchActivateModel(host, marker, SearchActivateContext())
    ) {

    /**
     * Holder for SuggestQueryBean cells; the TextView itself is the item view.
     */
    class SuggestHolder(activity: Activity, pack: CellFactory.CellWidgetParamsPack) :
        WidgetViewHolder<SuggestQueryBean, Any>(TextView(activity), activity, pack.parent, ListStyle.LIST, pack.boundWidth, pack.modelAdapter) {
        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.setPadding(32, 24, 32, 24)
        }

        /**
         * Text and listener are set on each bind, so a reused row shows and posts its current
         * bean; a null bean clears the text.
         */
        override fun onBind(position: Int, bean: SuggestQueryBean?) {
            (itemView as TextView).text = bean?.keywords
            itemView.setOnClickListener {
                // The event carries the bean and the position from bind time, and the bean may be
                // null.
                EventBus.getDefault().post(SuggestQueryClickEvent(bean, position))
            }
        }

        override fun getLogTag(): String = "SuggestHolder"
    }

    companion object {
        private fun factory(): CellFactory<ActivateTypedBean> {
            // Runs before the adapter exists, hence the companion; throws if SearchCore.CORE is
            // still null.
            val factory = CellFactory<ActivateTypedBean>(SearchCore.CORE!!)
            val creator = CellFactory.CellWidgetCreator { pack -> SuggestHolder(pack.activity, pack) }
            factory.register(SuggestQueryBean::class.java, creator, creator)
            return factory
        }
    }
}
