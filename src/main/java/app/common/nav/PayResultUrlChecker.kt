/*
 * Tells whether a url is the pay result page by checking a host prefix and an exact path; an
 * unparsable url gives false.
 */
package app.common.nav

import android.net.Uri
import kotlin.jvm.JvmStatic

object PayResultUrlChecker {
    @JvmStatic
    fun isPayResultUrl(url: String): Boolean {
        val uri = runCatching { Uri.parse(url) }.getOrNull()
        return uri?.host?.startsWith("m.shop.example") == true
                && uri.path == "/app/pay_result.html"
    }
}
