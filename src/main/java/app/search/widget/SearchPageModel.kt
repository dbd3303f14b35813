/*
 * Page model over a SearchDatasource2 of any result type; each instance gets its own new
 * AlgSearchContext.
 */
package app.search.widget

import app.search.datasource.SearchDatasource2
import com.bralelix.module.common.base.widget.AlgSearchContext
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult

class SearchPageModel(dataSource: SearchDatasource2<out BaseSearchResult>)
    : PageModel<SearchDatasource2<out BaseSearchResult>>(dataSource, AlgSearchContext())
