package com.welteria.module.search.impl.activate.wiget

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.search.activate.mus.MusComponentTag
import app.search.nav.SearchNavigator
import app.search.widget.ActivityWidgetHolder
import com.bralelix.module.common.init.adapter.AlgSearchRecyclerViewAdapter
import com.bralelix.module.common.init.core.SearchCore
import com.bralelix.module.common.search.pojo.ActivateTypedBean
import com.taobao.android.searchbaseframe.list.CellFactory
import com.taobao.android.searchbaseframe.list.WidgetViewHolder
import com.taobao.android.searchbaseframe.util.ListStyle
import com.welteria.module.search.impl.activate.model.SearchActivateModel
import com.welteria.module.search.impl.activate.model.pojo.HistoryTypedBean
import com.welteria.module.search.impl.activate.model.pojo.SearchActivateContext

/**
 * The door's activate list (history, hot words): template cells, rendered through the store's
 * engine instances; the recent searches as a titled list whose keywords search again on a tap.
 */
class ActivateAdapter(activity: Activity, marker: MusComponentTag, val store: MUSStore) :
    AlgSearchRecyclerViewAdapter<SearchActivateModel, ActivateTypedBean>(
        factory(),
        ListStyle.LIST,
        activity,
        ActivityWidgetHolder(activity),
        SearchActivateModel(object : app.search.activate.api.InstanceHost<com.taobao.android.muise_sdk.MUSInstance> {}, marker, SearchActivateContext())
    ) {

    // Holder for HistoryTypedBean cells; its LinearLayout is the item view handed to the base
    // holder.
    class HistoryHolder(activity: Activity, pack: CellFactory.CellWidgetParamsPack) :
        WidgetViewHolder<HistoryTypedBean, Any>(LinearLayout(activity), activity, pack.parent, ListStyle.LIST, pack.boundWidth, pack.modelAdapter) {
        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            (itemView as LinearLayout).orientation = LinearLayout.VERTICAL
            // Padding is in pixels.
            itemView.setPadding(32, 24, 32, 24)
        }

        override fun onBind(position: Int, bean: HistoryTypedBean?) {
            val box = itemView as LinearLayout
            // Holders are reused, so the previous bean's rows are cleared before the title and
            // keywords are added again.
            box.removeAllViews()
            box.addView(TextView(activity).apply { text = bean?.title })
            // A null bean gives an empty title and no keyword rows.
            for (item in bean?.activateItems.orEmpty()) {
                box.addView(TextView(activity).apply {
                    text = item.query
                    setPadding(0, 16, 0, 16)
                    setOnClickListener { SearchNavigator.openSearch(activity, item.query) }
                })
            }
        }

        override fun getLogTag(): String = "HistoryHolder"
    }

    companion object {
        /**
         * Called while the super constructor's arguments are built, so it lives in the companion
         * and uses no instance state. SearchCore.CORE must be set before the adapter is made, or
         * this throws.
         */
        private fun factory(): CellFactory<ActivateTypedBean> {
            val factory = CellFactory<ActivateTypedBean>(SearchCore.CORE!!)
            val creator = CellFactory.CellWidgetCreator { pack -> HistoryHolder(pack.activity, pack) }
            factory.register(HistoryTypedBean::class.java, creator, creator)
            return factory
        }
    }
}
