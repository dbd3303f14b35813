/*
 * Category search result that also carries the streamId CategoryRequestAdapter copies from
 * pageInfo.
 */
package com.welteria.module.search.impl.category.main.model

import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult

class CategoryResult(core: SCore,  isNew: Boolean) : BaseSearchResult(core, isNew) {

  var streamId: String? = null
}
