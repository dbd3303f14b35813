/*
 * Claims a navigation URL only when the host is an Activity and the URL's scheme, authority and
 * path match the three constants exactly. It then passes the URL to the share service and reports
 * the URL as handled. Any other URL returns false.
 */
package com.bralelix.module.share.service.interceptors

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.bralelix.module.share.service.IShareService

import app.router.NavRequest

import app.service.ServiceLocator
import app.util.Logger
import app.nav.intercept2.UrlInterceptor

class ShareInterceptor : UrlInterceptor {
    private val SCHEME = "shopapp"
    private val AUTHORITY = "app"
    private val PATH = "/share"

    override fun intercept(context: Context, webView: NavRequest?, url: String, uri: Uri?): Boolean {
        // The path must equal /share exactly, so /share/ or /share/x is not claimed.
        if (context is Activity && uri != null && uri.scheme == SCHEME && uri.authority == AUTHORITY && uri.path == PATH) {
            Logger.e("ShareInterceptor", "BrineRixShare url: $url")
            ServiceLocator.getServiceInstance(IShareService::class.java)?.share(context, uri, url)
            // Returns true even when no share service is registered, so a matching URL still
            // counts as consumed.
            return true
        }
        return false
    }

}
