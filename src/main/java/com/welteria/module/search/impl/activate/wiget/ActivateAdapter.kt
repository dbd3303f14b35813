package com.welteria.module.search.impl.activate.wiget

import android.app.Activity
import app.search.activate.mus.MusComponentTag
import app.search.widget.ActivityWidgetHolder
import com.bralelix.module.common.init.adapter.AlgSearchRecyclerViewAdapter
import com.bralelix.module.common.init.core.SearchCore
import com.bralelix.module.common.search.pojo.ActivateTypedBean
import com.taobao.android.searchbaseframe.list.CellFactory
import com.taobao.android.searchbaseframe.util.ListStyle
import com.welteria.module.search.impl.activate.model.SearchActivateModel
import com.welteria.module.search.impl.activate.model.pojo.SearchActivateContext

/**
 * The door's activate list (history, hot words): template cells, rendered through the store's
 * engine instances.
 */
class ActivateAdapter(activity: Activity, marker: MusComponentTag, val store: MUSStore) :
    AlgSearchRecyclerViewAdapter<SearchActivateModel, ActivateTypedBean>(
        CellFactory(SearchCore.CORE!!),
        ListStyle.LIST,
        activity,
        ActivityWidgetHolder(activity),
        SearchActivateModel(object : app.search.activate.api.InstanceHost<com.taobao.android.muise_sdk.MUSInstance> {}, marker, SearchActivateContext())
    )
