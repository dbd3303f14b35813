/*
 * Loads one category's sub-categories page by page through the search framework. load and refresh
 * both start a new search, the second one silently. onCreateRequestAdapter supplies the network
 * adapter, buildSearchParams builds the query, and createResult makes the SubCategoryResult that
 * the adapter fills.
 */
package com.welteria.module.search.impl.category.sub.model

import app.search.datasource.SearchDatasource2
import h.j.b.g.a.liststyle.SearchApiConstants
import app.search.params.SearchRequestParams
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter

class SubCatDataSource(core: SCore, val catId: String) : SearchDatasource2<SubCategoryResult>(core) {

    fun load() {
        doNewSearch()
    }

    fun refresh() {
        doSilentNewSearch()
    }

    override fun onCreateRequestAdapter(): SearchRequestAdapter<SubCategoryResult> {
        // api name, version and alias id
        return SubCategoryRequestAdapter(
            getCore(),
            SearchApiConstants.apiInfo[0],
            SearchApiConstants.apiInfo[1],
            SearchApiConstants.apiInfo[2]
        )
    }

    override fun buildSearchParams(param: SearchParamImpl): MutableMap<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap()
        // App-level params are added first, and the LinkedHashMap keeps them ahead of categoryId
        // and the paging keys.
        SearchRequestParams.addAppParams(params, "24808")
        params["categoryId"] = catId
        // Requests the page after currentPage, so currentPage 0 asks for page "1"; pageSize is
        // fixed at 20.
        params["page"] = "" + (currentPage + 1)
        params["pageSize"] = "20"
        return params
    }

    override fun createResult(newResult: Boolean): SubCategoryResult {
        return SubCategoryResult(getCore(), newResult)
    }

}
