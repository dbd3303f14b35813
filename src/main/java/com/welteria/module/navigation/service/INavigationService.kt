package com.welteria.module.navigation.service

import android.content.Context
import app.nav.intercept2.UrlHandler
import app.nav.intercept2.UrlInterceptor
import app.router.NavRequest
import app.service.ServiceLocator
import com.bralelix.service.nav.Nav

/**
 * The navigation module's service: registers url pre-processors and interceptors, dispatches a url
 * to them and rewrites urls by the conversion rules.
 */
abstract class INavigationService : ServiceLocator() {

    /** index -1 appends to the end. */
    abstract fun addNavPreProcessor(navPreProcessor: UrlHandler, index: Int)

    /** index -1 appends to the end. */
    abstract fun addNavInterceptor(interceptor: UrlInterceptor, index: Int)

    /** Returns true when an interceptor consumed the url. */
    abstract fun dispatch(context: Context?, webView: NavRequest?, url: String?, extraParams: Nav.ExtraParams?): Boolean

    abstract fun removeNavPreProcessor(navPreProcessor: UrlHandler)

    abstract fun removeNavInterceptor(interceptor: UrlInterceptor)

    /**
     * The result may be null, and callers must handle it.
     */
    abstract fun convertUrl(url: String): String?
}
