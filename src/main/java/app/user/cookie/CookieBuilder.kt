/*
 * Assembles one cookie string of the form name=key1=value1&key2=value2 from a name and an ordered
 * parameter map. Callers chain setCookieName and addParam, then call build, which returns null
 * when the name or the map is empty.
 */
package app.user.cookie

import android.text.TextUtils
import app.config2.ConfigHelper

internal class CookieBuilder {
    private var cookieName: String? = null
    /**
     * LinkedHashMap keeps insertion order in the output. Adding an existing key again replaces its
     * value but keeps its first position.
     */
    private val params = LinkedHashMap<String, String>()

    fun build(): String? {
        if (TextUtils.isEmpty(cookieName) || params.isEmpty()) {
            return null
        }
        // Set after the first written pair, so & appears only between pairs.
        var hasCookie = false
        val cookieStr = StringBuilder()
        try {
            cookieStr.append(cookieName).append("=")
            for ((key, value) in params) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if (hasCookie) {
                        cookieStr.append("&")
                    }
                    cookieStr.append(key).append("=").append(value)
                    hasCookie = true
                }
            }
            // Example: name "c" with a→1 and b→2 gives "c=a=1&b=2".
            return cookieStr.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            val configHelper = ConfigHelper.getInstance()
            val appConfig = configHelper.appConfig
            // Debug builds rethrow the exception; other builds fall through and return null.
            if (appConfig.isDebug()) {
                throw e
            }
        }
        return null
    }

    fun addParam(key: String, value: String?): CookieBuilder {
        // Null or empty values are dropped here, so build's emptiness check only ever filters
        // keys.
        if (TextUtils.isEmpty(value)) {
            return this
        }
        params[key] = value!!
        return this
    }

    fun setCookieName(cookieName: String): CookieBuilder {
        this.cookieName = cookieName
        return this
    }
}
