/*
 * Wires a page model and a data source into the framework's widget adapter, turning off search bar
 * creation and putting the page into single-child mode.
 */
package com.welteria.module.search.impl.srp.model

import com.taobao.android.searchbaseframe.business.srp.widget.PageModel
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter

/**
 * SrpSearchModelAdapter
 *
 * Search module adapter
 *
 */
class SrpSearchModelAdapter(
    pageMode: PageModel<SrpSearchDataSource>,
    srpDataSource: SrpSearchDataSource
) : WidgetModelAdapter<SrpSearchDataSource>(
    pageMode,
    srpDataSource
) {
    init {
        setCreateSearchBar(false)
        pageMode.setSingleChildMode(true)
    }
}
