/*
 * Binds an SrpSearchDataSource and a search context into the framework's PageModel, adding no
 * behaviour of its own.
 */
package com.welteria.module.search.impl.srp.model

import com.taobao.android.searchbaseframe.business.srp.widget.PageModel
import com.taobao.android.searchbaseframe.context.ISearchContext

class SrpPageModel(dataSource: SrpSearchDataSource, searchContext: ISearchContext) :
    PageModel<SrpSearchDataSource>(dataSource, searchContext)
