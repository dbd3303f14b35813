/*
 * Keeps WebView cookies in step with the app's locale and account state. writeCookies writes both
 * cookies at once. Later, a local broadcast receiver, registered when the singleton is built,
 * posts a delayed message to a main-thread handler, which calls writeLocaleCookie or
 * writeGdprCookie. Each writer collects its values into a CookieBuilder and passes the built
 * string to setCookie, which hands it to the shared CookieManager and flushes it.
 */
package com.oblalio.module.user.impl.h5.biz.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.ValueCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.currency.CurrencyManager
import app.region.CountryManager
import app.region.LanguageManager
import app.base.AppGlobals
import app.config2.ConfigHelper
import app.util.Logger
import app.service.ServiceLocator
import app.myaccount.constants.MyAccountCookieActions
import app.user.cookie.CookieBuilder
import com.bralelix.framework.pojo.Locale
import com.welvador.module.myaccount.service.IMyAccountService
import java.net.URLEncoder
import java.util.TimeZone

class WebViewEnvHelper private constructor() {

    /**
     * Message codes for the handler. Each kind of change has its own code, so the two can be
     * delayed and replaced separately.
     */
    val localeMessage = 1
    val gdprMessage = 2
    /**
     * Delay in milliseconds before a queued cookie write runs.
     */
    val delayMillis = 1000L

    val tag = "WebViewEnvHelper"

    val domain = ".storefront.example"

    val currencyKey = "currency"
    val langKey = "lang"
    val regionKey = "region"
    val timeZoneKey = "tz"
    val hngKey = "x-hng"

    val gdprKey = "gdpr"
    val timestampKey = "t"
    val upsKey = "ups_d"

    // Locale or account changes rewrite the matching cookie after a short delay
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var action = intent?.action
            if ("country_changed_broadcast_event" == action
                || "currency_changed_broadcast_event" == action
                || "language_changed_broadcast_event" == action
            ) {
                // Removing the pending message before posting a new one collapses bursts: a
                // country change and a currency change 300 ms apart give one locale write, 1000 ms
                // after the second.
                handler.removeMessages(localeMessage)
                handler.sendMessageDelayed(handler.obtainMessage(localeMessage), delayMillis)
            } else if (action == MyAccountCookieActions.INSTANCE.getGdprChangedAction() || action == MyAccountCookieActions.INSTANCE.getUserTypeChangedAction()) {
                handler.removeMessages(gdprMessage)
                handler.sendMessageDelayed(handler.obtainMessage(gdprMessage), delayMillis)
            }
        }
    }

    /**
     * Runs on the main looper, so cookie writes triggered by broadcasts happen on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                localeMessage -> {
                    writeLocaleCookie()
                    return true
                }
                gdprMessage -> writeGdprCookie()
                else -> {}
            }
            return false
        }
    })


    companion object {
        val instance: WebViewEnvHelper = WebViewEnvHelper()

    }

    /**
     * Kotlin runs initializers in declaration order, so the receiver and handler already exist
     * when the receiver is registered here.
     */
    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction("country_changed_broadcast_event")
        intentFilter.addAction("currency_changed_broadcast_event")
        intentFilter.addAction("language_changed_broadcast_event")
        intentFilter.addAction(MyAccountCookieActions.INSTANCE.getGdprChangedAction())
        intentFilter.addAction(MyAccountCookieActions.INSTANCE.getUserTypeChangedAction())
        LocalBroadcastManager.getInstance(AppGlobals.getAppContext()).registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * Keeps only the part before the first underscore, so "en_US" becomes "en", then passes it to
     * Locale.getStandardLocale. An empty language is passed through without splitting.
     */
    private fun getAppLocale(): String {
        var localeMangaer = LanguageManager.getInstance()
        var appLanguage = localeMangaer.getAppLanguage()
        if (!TextUtils.isEmpty(appLanguage)) {
            if (appLanguage.contains("_")) {
                appLanguage = appLanguage.split("_")[0]
            }
        }

        return Locale.getStandardLocale(appLanguage)

    }


    /**
     * Writes the locale cookie first, then the GDPR cookie, each on its own.
     */
    fun writeCookies() {
        Logger.verbose(tag, "handleWriteCookie start ")
        writeLocaleCookie()
        writeGdprCookie()
        Logger.verbose(tag, "handleWriteCookie end ")
    }

    /**
     * Only logs when no IMyAccountService is registered. Otherwise the cookie carries the current
     * time in milliseconds and the account service's cookie header string.
     */
    fun writeGdprCookie() {
        Logger.verbose(tag, "handleWriteGdprCookie start ")
        var myAccountService = ServiceLocator.getServiceInstance(IMyAccountService::class.java)
        if (myAccountService != null) {
            var cookieBuilder = CookieBuilder()
            cookieBuilder.setCookieName(gdprKey)
            cookieBuilder.addParam(timestampKey, System.currentTimeMillis().toString())
            cookieBuilder.addParam(upsKey, myAccountService.getCookieHeaderString())
            var cookieValue = cookieBuilder.build()
            Logger.verbose(tag, "handleWriteGdprCookie value: " + cookieValue)
            setCookie(domain, cookieValue)
        }
        Logger.verbose(tag, "handleWriteGdprCookie end ")

    }

    fun writeLocaleCookie() {
        Logger.verbose(tag, "handleWriteLocale start ")


        var localeValue = getAppLocale()

        var timeZone: TimeZone = TimeZone.getDefault()

        // The zone ID is URL-encoded because it can contain a slash: "Europe/Berlin" becomes
        // "Europe%2FBerlin". If encoding throws, the tz parameter keeps its initial value.
        var timeZoneId: String = timeZone.id
        var encodeTimeZoneId: String = ""
        try {
            encodeTimeZoneId = URLEncoder.encode(timeZoneId, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var cookieBuilder = CookieBuilder()
        cookieBuilder.setCookieName(hngKey)
        var currencyManager = CurrencyManager.getInstance()
        cookieBuilder.addParam(currencyKey, currencyManager.getAppCurrencyCode())
        cookieBuilder.addParam(langKey, localeValue)
        var countryManager = CountryManager.getInstance()
        cookieBuilder.addParam(regionKey, countryManager.getCountryCode())
        cookieBuilder.addParam(timeZoneKey, encodeTimeZoneId)

        var cookieValue = cookieBuilder.build()
        Logger.verbose(tag, "handleWriteLocale cookieValue:" + cookieValue)
        setCookie(domain, cookieValue)
        Logger.verbose(tag, "handleWriteLocale end ")
    }


    /**
     * Null or empty values are skipped. Errors from CookieManager are printed and swallowed,
     * unless the app config reports a debug build, in which case they are rethrown.
     */
    private fun setCookie(domain: String, value: String?) {
        if (TextUtils.isEmpty(value)) {
            return
        }

        try {

            var cookieManager = CookieManager.getInstance()
            // The callback only logs the outcome, and a null result is logged as false.
            cookieManager.setCookie(domain, value!!, ValueCallback<Boolean> { result: Boolean? ->
                Logger.verbose(
                    tag,
                    "DOMAIN:" + this@WebViewEnvHelper.domain + ",value:" + value + ",result:" + (result ?: false)
                )
            })
            // flush writes the cookie store to persistent storage now instead of waiting for a
            // later sync.
            cookieManager.flush()

        } catch (e: Exception) {
            e.printStackTrace()
            var config = ConfigHelper.getInstance().getAppConfig()
            if (config.isDebug()) {
                throw e
            }
        }

    }


}
