/*
 * Wraps SubCatDataSource in a page model set to single-child mode, and no search bar is created.
 */
package com.welteria.module.search.impl.category.sub.model

import app.search.widget.SearchPageModel
import app.search.widget.SearchWidgetModelAdapter

class SubCatWidgetModelAdapter(dataSource: SubCatDataSource) :
    SearchWidgetModelAdapter(SearchPageModel(dataSource), dataSource) {

    init {
        isCreateSearchBar = false
        pageModel.isSingleChildMode = true
    }

}
