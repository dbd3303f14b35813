/*
 * Hands tel, mailto, market and intent URLs to the system as ACTION_VIEW and returns false for any
 * other scheme, so the caller can try other handling.
 */
package com.welteria.module.navigation.interceptors

import android.content.Context
import android.content.Intent
import android.net.Uri

import app.router.NavRequest

import app.nav.intercept2.UrlInterceptor

class CommonSchemeInterceptor : UrlInterceptor{
    override fun intercept(context: Context, webView: NavRequest?, url: String, uri: Uri?): Boolean {
        var scheme: String? = null
        uri?.let{
           scheme = it.scheme;
        }
        // A null uri leaves the scheme null, which falls through to false.
        if ("tel" == scheme || "mailto" == scheme || "market" == scheme || "intent" == scheme) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (e: Exception) {
                e.printStackTrace();
            }
            // The result is true even when the launch threw, so the URL still counts as handled.
            return true
        }
        return false
    }
}
