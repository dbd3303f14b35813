/*
 * Runs a web authorization page and returns its code to a caller. The caller's AuthCallback comes
 * from TrackPage, keyed by the transaction id in the launching intent. isAllowedUrl reports the
 * code when the redirect endpoint is reached, a back press reports dismissal, and onDestroy drops
 * the registration.
 */
package com.alibaba.sky.auth.snsuser.aliexpress

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.region.LanguageManager
import app.sns.login.callback.AuthCallback
import app.sns.login.callback.CallbackRegistry as TrackPage
import com.welteria.module.webview.SimpleWebViewActivity
import java.util.regex.Pattern

class AeLoginActivity : SimpleWebViewActivity() {

    /**
     * Replaced in onCreate by the intent extra, which falls back to 0 when the extra is absent.
     */
    private var transactionId: Long? = 0L
    private var callback: AuthCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseIntent()
    }

    override fun showWebFragment(url: String?) {
        // The url argument is ignored. The nested redirect value inside redirect_uri is
        // percent-encoded twice (%253A), so it stays encoded after one decode.
        super.showWebFragment(
            Uri.parse(
                "https://thirdparty.bralelix.com/authorization.htm" +
                        "?response_type=code" +
                        "&client_id=YOUR_CLIENT_ID" +
                        "&redirect_uri=https%3A%2F%2Fapi.storefront.example%2Fuser%2Fae-login%3Fredirect%3D" +
                        "https%253A%252F%252Fwww.storefront.example%252F%253Ff_%253Daliexpress"
            ).buildUpon()
                .appendQueryParameter("locale", LanguageManager.getInstance().appLanguage).toString()
        )
    }

    private fun parseIntent() {
        transactionId = intent.getLongExtra("TransactionId", 0)
        callback = TrackPage.get2(transactionId!!)
    }

    /**
     * Returning true lets the page load. A URL matching the redirect endpoint, e.g.
     * ...ae-login?code=abc, instead delivers "abc" (or null if there is no code parameter) and
     * finishes.
     */
    override fun isAllowedUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return true
        }
        if (!Pattern.compile("(https|http)://api.storefront.example/user/ae-login.*").matcher(url)
                .matches()
        ) {
            return true
        }
        val code = Uri.parse(url).getQueryParameter("code")
        callback?.onResult(code)
        finish()
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        callback?.onDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters on destroy, whether the flow ended by result, back press or otherwise, unless
        // the activity is being recreated for a configuration change.
        if (!isChangingConfigurations) {
            TrackPage.unregister(transactionId!!)
        }
    }
}
