package com.welteria.module.search.impl.init

import android.app.Application
import com.welteria.module.search.service.ISearchService

/**
 * Search service.
 */
class SearchServiceImpl : ISearchService() {
    override fun init(application: Application?) {
        TODO("Not yet implemented")
    }
}
