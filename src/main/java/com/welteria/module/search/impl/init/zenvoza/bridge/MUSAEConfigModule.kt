/*
 * Answers a script's getAppConfig request with one string map describing the app's current
 * currency, country, version, language, locale, screen type, server time, header height and device
 * id. The header height is measured once and cached in the instance, and the locale is derived
 * from the language code.
 */
package com.welteria.module.search.impl.init.zenvoza.bridge

import androidx.annotation.Keep
import com.taobao.android.muise_sdk.MUSDKInstance
import com.taobao.android.muise_sdk.bridge.MUSCallback
import com.taobao.android.muise_sdk.module.MUSModule
import com.taobao.android.muise_sdk.ui.MUSMethod
import app.region.CountryManager
import app.region.LanguageManager
import app.currency.CurrencyManager
import app.info.AppVersion
import platform.app.framework.config.globals.Screen
import app.server.util.RequestTracker
import app.device.DeviceIdProvider as WdmDeviceIdUtils
import app.util.AndroidUtil
import app.base.AppGlobals
import h.c.g.a.statusbar.StatusBarUtils

@Keep
class MUSAEConfigModule(moduleName: String, instance: MUSDKInstance) : MUSModule(moduleName, instance) {
    /**
     * Falls back to "en_US" when no app language is set, keeps only the part before the first
     * underscore (e.g. "pt_BR" gives "pt"), and maps that through Locale.getLocale.
     */
    private fun findLocale(): String {
        var lang: String? =
            if (LanguageManager.getInstance().appLanguage == null) "en_US" else LanguageManager.getInstance().appLanguage
        if (lang!!.contains("_")) {
            val split = lang.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            lang = split[0]
        }
        return com.bralelix.framework.pojo.Locale.getLocale(lang)
    }


    /**
     * Cached header height in 750-unit design space; 0 means not yet measured, so a measurement
     * that failed or came out 0 is repeated on the next call.
     */
    private var mActionBarSize = 0

    private fun getActionBarSize(): Int {
        if (mActionBarSize != 0) {
            return mActionBarSize
        }
        var actionbarHeight = 0
        try {
            val screenWidth = AndroidUtil.getScreenWidth(AppGlobals.getAppContext())
            val context = AppGlobals.getAppContext()
            actionbarHeight = StatusBarUtils.getInstance().getToolbarHeight(context) +
                    StatusBarUtils.getInstance().getStatusBarHeight(context)
            // Converts pixels to units of a 750-wide design: with a 56 px toolbar, a 24 px status
            // bar and a 1080 px screen, 80 × 750/1080 ≈ 55.5, which is truncated to 55.
            val rate = 750f / screenWidth
            actionbarHeight = (actionbarHeight * rate).toInt()
        } catch (e: Exception) {
            // ignored
        }
        mActionBarSize = actionbarHeight
        return actionbarHeight
    }

    @MUSMethod(uiThread = false)
    fun getAppConfig(callback: MUSCallback) {
        val config = HashMap<String, String>()
        config["currency"] = CurrencyManager.getInstance().appCurrencyCode
        config["countryCode"] = CountryManager.getInstance().getCountryCode()
        config["appVersionCode"] = AppVersion.getVersionCode().toString()
        config["language"] =
            if (LanguageManager.getInstance().appLanguage == null)
                "en_US"
            else
                LanguageManager.getInstance().appLanguage
        config["locale"] = findLocale()
        config["screenTypeName"] = Screen.getScreenTypeName()
        config["serverTimestamp"] = RequestTracker.getCurrentServerTime().toString()
        config["actionBarSize"] = getActionBarSize().toString()
        // The value is an empty string when the instance or its context is null.
        config["deviceId"] =
            if (instance != null && instance.context != null)
                WdmDeviceIdUtils.getWdmDeviceId(instance.uiContext)
            else
                ""

        callback.invoke(config)
    }

    companion object {
        private const val MODULE_NAME = "appConfig"
        val moduleName: String
            get() = MODULE_NAME
    }
}
