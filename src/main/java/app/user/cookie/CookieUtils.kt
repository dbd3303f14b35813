/*
 * Writes cookies to and clears cookies from the WebView CookieManager. setCookies serializes each
 * Cookie with CookieSerializer and skips entries with no domain or empty text. For each distinct
 * domain it first sets a domain=<domain> cookie, then sets the serialized cookies, and finally
 * flushes. The callbacks only log the outcome. clearAllCookies removes every cookie whatever the
 * domain argument, and does nothing for a null context.
 */
package app.user.cookie

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.ValueCallback
import app.util.Logger
import com.oblalio.module.user.impl.h5.biz.pojo.Cookie

internal object CookieUtils {

    /**
     * 清除所有Cookie
     */
    fun clearAllCookies(context: Context?, domain: String?) {
        try {
            if (context != null) {
                // removeAllCookies with a callback exists only from API 21 onward.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().removeAllCookie()
                } else {
                    // With a null callback the removal finishes asynchronously and its result is
                    // not observed.
                    CookieManager.getInstance().removeAllCookies(null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置Cookie
     */
    fun setCookies(cookieInfo: List<Cookie>?) {
        if (cookieInfo == null) {
            return
        }
        val serializer = CookieSerializer()
        val localCookies = ArrayList<LocalCookieInfo>()
        // One domain cookie is set per domain, in first-seen order, however many cookies share
        // that domain.
        val domainSet = LinkedHashSet<String>()
        try {
            Logger.v("CookieUtils", "prepare data")
            for (cookie in cookieInfo) {
                val cookieStr: String? = serializer.serialize(cookie)
                if (TextUtils.isEmpty(cookie.domain) || TextUtils.isEmpty(cookieStr)) {
                    continue
                }
                localCookies.add(LocalCookieInfo(cookie.domain!!, cookieStr!!))
                domainSet.add(cookie.domain!!)
            }
            val cookieManager = CookieManager.getInstance()
            for (domain in domainSet) {
                val domainCookie = "domain=$domain"
                cookieManager.setCookie(
                    domain,
                    domainCookie,
                    DomainCookieCallback(domain)
                )
            }
            for (item in localCookies) {
                cookieManager.setCookie(
                    item.domain,
                    item.cookieStr,
                    CookieInfoCallback(item)
                )
            }
            // Forces the pending cookies into persistent storage instead of waiting for the
            // manager's own sync.
            cookieManager.flush()
            Logger.v("CookieUtils", "finish flush")
            Logger.d(
                "CookieUtils",
                "get cookie .shop.example: ${cookieManager.getCookie(".shop.example") != null}"
            )
        } catch (e: Exception) {
            // A failure skips the cookies not yet set; cookies already set stay in place.
            e.printStackTrace()
        }
    }

    data class LocalCookieInfo(val domain: String, val cookieStr: String)

    private class DomainCookieCallback(private val domain: String) : ValueCallback<Boolean> {
        override fun onReceiveValue(value: Boolean?) {
            // A null result is logged as false.
            Logger.v("CookieUtils", "domain:$domain,domainCookie:domain=$domain,result:${value ?: false}")
        }
    }

    private class CookieInfoCallback(private val item: LocalCookieInfo) : ValueCallback<Boolean> {
        override fun onReceiveValue(value: Boolean?) {
            Logger.v("CookieUtils", "domain:${item.domain},result:${value ?: false}")
        }
    }
}
