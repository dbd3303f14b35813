/*
 * Search result that also holds the streamId the request adapter reads from pageInfo; it stays
 * null when that value is absent.
 */
package com.welteria.module.search.impl.category.sub.model

import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult

class SubCategoryResult(core: SCore, newResult: Boolean) : BaseSearchResult(core, newResult) {

    var streamId: String? = null

}
