/*
 * Relays page loading events from the engine to an optional WebViewListener, always after the
 * superclass has handled each one; URL override decisions go to the listener first.
 */
package app.browser.webview

import android.content.Context
import android.graphics.Bitmap
import com.uc.webview.export.WebView
import network.decider.n_2

class WebViewClientImpl(context: Context?, var listener: WebViewListener?) :
    n_2(context) {


    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        listener?.onLoadResource(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listener?.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener?.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView?,errorCode: Int,description: String?,failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        listener?.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // super decides only when this expression is null, such as when listener is null; a false
        // from the listener is kept as the answer.
        return listener?.shouldOverrideUrlLoading2(view, url)
            ?: super.shouldOverrideUrlLoading(view, url)
    }
}
