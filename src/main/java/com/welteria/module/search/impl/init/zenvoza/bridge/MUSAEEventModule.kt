/*
 * Opens URLs requested by page scripts. With an Activity context it either defers flagged URLs to
 * the login provider or navigates with Nav; with any other context it only logs.
 */
package com.welteria.module.search.impl.init.zenvoza.bridge

import android.app.Activity
import android.text.TextUtils
import androidx.annotation.Keep
import com.bralelix.service.nav.Nav
import com.taobao.android.muise_sdk.MUSDKInstance
import com.taobao.android.muise_sdk.module.MUSModule
import com.taobao.android.muise_sdk.ui.MUSMethod
import app.env.ProviderRegistry
import app.util.Logger
import app.view.PageLifecycle
import java.util.Locale

@Keep
class MUSAEEventModule(moduleName: String?, instance: MUSDKInstance?) : MUSModule(moduleName, instance) {
    @MUSMethod(uiThread = false)
    fun openURL(url: String?) {
        val context = instance.uiContext
        // A null context, or a null or empty url, ends the call without navigation.
        if (context == null || TextUtils.isEmpty(url)) {
            return
        }
        if (context is Activity) {
            // URLs flagged with _login=true or _login=yes are handed to the login provider
            val loginSupport = ProviderRegistry.getProvider(PageLifecycle::class.java)
            // The login check applies only when a PageLifecycle provider is registered and reports
            // isEnabled as false; otherwise every URL goes straight to Nav.
            if (loginSupport != null && !loginSupport.isEnabled) {
                // The URL is lowercased so that "_LOGIN=True" also matches.
                val urlLowCase = url!!.lowercase(Locale.ROOT)
                if (urlLowCase.contains("_login=true") || urlLowCase.contains("_login=yes")) {
                    loginSupport.bindActivity(context, LoginCallback(context, url))
                    return
                }
            }
            Nav.from(context).toUri(url)
        } else {
            Logger.debug("EventModuleAdapter", "context is not an activity object")
        }
    }

    companion object {
        const val MODULE_NAME = "event"
    }
}
