/*
 * Implements INavigationService by forwarding each call to NavRegistry, and URL conversion to
 * UrlConverter. The class holds no state of its own, so every instance reads and changes the same
 * registry.
 */
package com.welteria.module.navigation

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

import com.bralelix.service.nav.Nav
import com.welteria.module.navigation.service.INavigationService

import app.router.NavRequest

import app.nav.res.NavRegistry
import app.nav.res.UrlConverter
import app.nav.intercept2.UrlInterceptor
import app.nav.intercept2.UrlHandler

class NavigationServiceImpl : INavigationService() {

    /**
     * Nothing is set up here; the forwarding methods do not depend on this being called.
     */
    override fun init(application: Application?) {
    }

    /**
     * The index is passed through unchanged as the position the registry uses for this
     * pre-processor.
     */
    override fun addNavPreProcessor(navPreProcessor: UrlHandler, index: Int) {
        NavRegistry.addPreProcessor(navPreProcessor,index)
    }

    override fun addNavInterceptor(interceptor: UrlInterceptor, index: Int) {
        NavRegistry.addInterceptor(interceptor,index)
    }

    @Throws(
        PackageManager.NameNotFoundException::class,
        DuplicateNavHandlerException::class,
        IllegalAccessException::class,
        InstantiationException::class
    )
    /**
     * Returns whatever handleNavigation returns; the declared exceptions are not caught here and
     * reach the caller.
     */
    override fun dispatch(context: Context?, webView: NavRequest?, url: String?, extraParams: Nav.ExtraParams?): Boolean {
        return NavRegistry.handleNavigation(context,webView,url,extraParams)
    }

    override fun removeNavPreProcessor(navPreProcessor: UrlHandler) {
        NavRegistry.removePreProcessor(navPreProcessor)
    }

    override fun removeNavInterceptor(interceptor: UrlInterceptor) {
        NavRegistry.removeInterceptor(interceptor)
    }

    override fun convertUrl(url: String): String? {
        return UrlConverter.convertUrl(url)
    }
}
