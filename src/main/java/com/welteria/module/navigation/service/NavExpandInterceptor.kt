package com.welteria.module.navigation.service

import android.content.Context
import android.net.Uri
import app.nav.intercept2.UrlInterceptor
import app.router.NavRequest
import com.bralelix.service.nav.Nav

/**
 * A url interceptor that also receives the navigation's extra params (the intent Nav will start).
 */
abstract class NavExpandInterceptor : UrlInterceptor {

    abstract fun intercept(context: Context, webView: NavRequest?, url: String, uri: Uri?, extraParams: Nav.ExtraParams?): Boolean

    /**
     * The four-argument form always passes null extra params, so implementations must accept null.
     */
    override fun intercept(context: Context, request: NavRequest?, url: String, uri: Uri?): Boolean {
        return intercept(context, request, url, uri, null)
    }
}
