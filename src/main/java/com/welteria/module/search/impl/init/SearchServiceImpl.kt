package com.welteria.module.search.impl.init

import android.app.Application
import com.welteria.module.search.service.ISearchService
import h.j.b.g.a.liststyle.SearchInitializer

/**
 * Search service.
 */
class SearchServiceImpl : ISearchService() {
    /**
     * Prepares the search framework (its configuration, runtime and template engine) when the
     * module is loaded, so the first search page finds it ready.
     */
    override fun init(application: Application?) {
        SearchInitializer.initialize()
    }
}
