/*
 * Keeps one shared map of payment WebView interceptors under string keys. Callers register an
 * interceptor under a key, ask the registry to route a url through them, and later remove it by
 * the same key.
 */
package app.common.nav

import android.app.Activity
import android.webkit.WebView
import com.welteria.module.payment.service.IPaymentService

object PayInterceptorRegistry {
    @JvmField
    val instance = this
    private val interceptors = mutableMapOf<String, IPaymentService.PayWebViewInterceptor>()

    fun addInterceptor(key: String, interceptor: IPaymentService.PayWebViewInterceptor) {
        // Registering under a key that is already used replaces the earlier interceptor instead of
        // adding a second one.
        interceptors[key] = interceptor
    }

    // True as soon as one registered interceptor handles the url
    fun intercept(activity: Activity?, webView: WebView?, url: String?): Boolean {
        // mutableMapOf keeps insertion order, so the earliest registered interceptor is asked
        // first, and an empty map returns false.
        interceptors.forEach { (_, interceptor) ->
            if (interceptor.shouldIntercept(activity, webView, url)) return true
        }
        return false
    }

    fun removeInterceptor(key: String) {
        kotlin.runCatching {
            interceptors.remove(key)
        }
    }
}
