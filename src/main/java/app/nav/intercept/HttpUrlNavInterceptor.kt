/*
 * Nav exception handler that, when a failed navigation's intent carries an http or https URL,
 * reopens it in SimpleWebViewActivity with the original extras.
 */
package app.nav.intercept

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.bralelix.service.nav.Nav
import com.welteria.module.webview.SimpleWebViewActivity

class HttpUrlNavInterceptor(val application: Application?) : Nav.ExceptionHandler {

    override fun handleException(intent: Intent?, e: java.lang.Exception?): Boolean {
        val uri = intent?.dataString
        if (uri != null && uri.startsWith("http")) {
            // 处理 http 和 https
            val browserIntent = Intent(application?.baseContext, SimpleWebViewActivity::class.java)
            browserIntent.data = Uri.parse(uri)
            intent.extras?.let {
                browserIntent.putExtras(it)
            }
            // Needed because the activity is started from the Application, not from an Activity.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application?.startActivity(browserIntent)
        }
        // Returns false even after launching the web view.
        return false
    }

}
