/*
 * Open widget model adapter that takes a SearchPageModel and a SearchDatasource2 and passes both
 * unchanged to WidgetModelAdapter, so subclasses can extend it.
 */
package app.search.widget

import app.search.datasource.SearchDatasource2
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult

open class SearchWidgetModelAdapter(
    model: SearchPageModel,
    dataSource: SearchDatasource2<out BaseSearchResult>
)
    : WidgetModelAdapter<SearchDatasource2<out BaseSearchResult>>(model, dataSource)
