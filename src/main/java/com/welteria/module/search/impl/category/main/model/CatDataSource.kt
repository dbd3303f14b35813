/*
 * Supplies the main category list: load() and refresh() start a new search, the framework calls
 * buildSearchParams for the query map, onCreateRequestAdapter for the request and parse step, and
 * createResult for the object that adapter fills. Each request uses the fixed DEFAULT_ID category
 * and 20 items per page.
 */
package com.welteria.module.search.impl.category.main.model

import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter
import app.track.util.SpmPageTrackable
import app.search.datasource.SearchDatasource2
import h.j.b.g.a.liststyle.SearchApiConstants
import app.search.params.SearchRequestParams

class CatDataSource(core: SCore, val track: SpmPageTrackable) :
  SearchDatasource2<CategoryResult>(core) {

  fun load() {
    doNewSearch()
  }

  /**
   * The three apiInfo entries are passed in order as api, version and alias, which createApi uses
   * to build the Mtop API.
   */
  override fun onCreateRequestAdapter(): SearchRequestAdapter<CategoryResult> {
    return CategoryRequestAdapter(
      getCore(),
      SearchApiConstants.apiInfo[0],
      SearchApiConstants.apiInfo[1],
      SearchApiConstants.apiInfo[2]
    )
  }

  fun refresh() {
    doSilentNewSearch()
  }

  override fun buildSearchParams(param: SearchParamImpl): MutableMap<String, String> {
    val params = mutableMapOf<String, String>()
    // App params go in first, so if addAppParams writes any of the same keys, the assignments
    // below replace them.
    SearchRequestParams.addAppParams(params, "24808")
    params["categoryId"] = DEFAULT_ID
    // The page sent is one past getCurrentPage(), so a current page of 0 requests "1".
    params.put("page", "${getCurrentPage() + 1}")
    params.put("pageSize", "${20}")
    return params
  }

  override fun createResult(isNew: Boolean): CategoryResult {
    return CategoryResult(getCore(), isNew)
  }

  companion object {
    const val DEFAULT_ID = "206135202"
  }
}
