/*
 * Binds a CatDataSource to a SearchPageModel for the widget layer, with no search bar and
 * single-child mode.
 */
package com.welteria.module.search.impl.category.main.model

import app.search.widget.SearchPageModel
import app.search.widget.SearchWidgetModelAdapter

class CatWidgetModelAdapter(dataSource: CatDataSource) :
  SearchWidgetModelAdapter(SearchPageModel(dataSource), dataSource) {
  init {
    // 这里 不要创建SearchBar
    setCreateSearchBar(false)
    pageModel.isSingleChildMode = true
  }
}
