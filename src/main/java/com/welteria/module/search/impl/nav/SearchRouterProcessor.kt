/*
 * Checks each navigation request and, when SearchUrlParser recognises the uri as a search URL and
 * extra params are present, puts the uri on the outgoing intent and starts
 * SrpPreloadCache.preloadSearch with that intent. It returns false in every case.
 */
package com.welteria.module.search.impl.nav

import android.content.Context
import android.net.Uri
import app.search.params.SrpPreloadCache
import app.search.srp.url.SearchUrlParser
import com.bralelix.service.nav.Nav
import com.welteria.module.navigation.service.NavExpandInterceptor
import app.router.NavRequest

class SearchRouterProcessor: NavExpandInterceptor() {
    override fun intercept(
        context: Context,
        webView: NavRequest?,
        url: String,
        uri: Uri?,
        extraParams: Nav.ExtraParams?
    ): Boolean {
        val inter = SearchUrlParser.isSearchUrl(uri)
        if(inter && extraParams != null) {
            extraParams.intent.data = uri
            if(extraParams.intent.extras == null) {
                // The need_preload flag is added only when the intent has no extras yet, so an
                // intent that already carries extras gets no flag.
                extraParams.intent.putExtra(KEY, true)
            }
            SrpPreloadCache.preloadSearch(extraParams.intent)
        }
        return false
    }

    companion object {
        const val KEY = "need_preload"
    }
}
