/*
 * Holds the search page parameters for a screen as a ViewModel. onCreate parses them from the
 * launching Intent and then decides whether the page is a query search or a product list. Until
 * onCreate runs, getParam hands out a fresh empty parameter object, mQuery yields an empty string
 * and page stays null.
 */
package com.welteria.module.search.impl.srp.model

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.welteria.module.search.impl.srp.model.pojo.XSearchPageParams
import app.search.srp.url.SearchUrlParser

/**
 * 搜索业务参数
 */
class SrpParamModel : ViewModel() {
    companion object {
        const val PAGE_SEARCH_LIST = "SearchList"
        const val PAGE_PRODUCT_LIST = "ProductList"
    }

    /**
     * The getter never reads the backing field, so assigning to mQuery has no effect. It returns
     * "" whenever no parameters exist or their query is null.
     */
    var mQuery: String? = ""
        get() {
            var res = ""
            if (searchParam?.query != null) {
                res = searchParam!!.query
            }
            return res
        }
    private var searchParam: XSearchPageParams? = null
    var page: String? = null

    /**
     * Lazily creates the object so callers never get null, even before onCreate.
     */
    fun getParam(): XSearchPageParams {
        if (searchParam == null) {
            searchParam = XSearchPageParams()
        }
        return searchParam!!
    }

    /**
     * Extra maps are merged only after parsing, first the Intent-derived map and then the extras
     * map. The page type is then chosen from the parsed query.
     */
    fun onCreate(saveInstance: Bundle?, intent: Intent?) {
        val pageParams = SearchUrlParser.parseSearchParams(intent?.extras, intent)
        searchParam = pageParams
        searchParam?.updateExtraMap(SearchUrlParser.intentToMap(intent))
        searchParam?.updateExtraMap(SearchUrlParser.extractExtras(intent?.extras))

        page = PAGE_SEARCH_LIST
        if (searchParam != null) {
            // For example, an empty or missing query gives "ProductList", while "shoes" gives
            // "SearchList".
            page = if (TextUtils.isEmpty(searchParam?.query)) PAGE_PRODUCT_LIST else PAGE_SEARCH_LIST
        }
    }

    fun onSaveInstance(saveInstance: Bundle) {}
}
