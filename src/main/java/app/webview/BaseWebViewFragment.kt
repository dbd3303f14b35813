/*
 * Abstract fragment that takes over navigation from the WebView callbacks it receives. URL loads
 * in shouldOverrideUrlLoading2 and in windows opened by onCreateWindow all go through handleUrl,
 * where subclasses can veto them, and then through Nav. Before an http navigation, the shared
 * WVJsBridge singleton is enabled or disabled by WebViewUtils.isAllowedUrl, so the bridge follows
 * the last URL checked.
 */
package app.webview

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Message
import android.taobao.windvane.jsbridge.WVJsBridge
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.util.Logger
import app.browser.config.WhitelistConfig
import app.browser.toolbar.PageInfoProvider
import app.browser.keyboard.WebViewUtils
import app.browser.webchrome.WebChromeListener
import app.browser.webview.WebViewListener
import com.bralelix.service.nav.Nav
import com.uc.webview.export.JsPromptResult
import com.uc.webview.export.JsResult
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebView
import com.uc.webview.export.WebViewClient

abstract class BaseWebViewFragment : Fragment(), WebViewListener, WebChromeListener, PageInfoProvider {

    companion object {
        private const val TAG = "BaseWebViewFragment"
    }

    /**
     * It is set in onPageStarted and cleared at the next onLoadResource, not at onPageFinished.
     */
    var pageLoading = false

    private fun setBridgeForUrl(url: String?) {
        url?.let {
            // Only http and https URLs change the bridge state; a null URL or one with another
            // scheme leaves it as it was.
            if (it.startsWith("http")) {
                WVJsBridge.getInstance().setEnabled(WebViewUtils.isAllowedUrl(it))
            }
        }
    }

    private fun checkPageLoading() {
        if (pageLoading) {
        }
    }

    private fun openUrl(url: String, createWindow: Boolean, webview: WebView?) {
        var newUrl = url
        // A URL found in WhitelistConfig.allowedUrls is replaced by the fixed home page, and the
        // bridge is then set for that replacement, not for the original.
        if (WhitelistConfig.allowedUrls.contains(url)) {
            newUrl = "http://www.shop.example/home.htm"
        }
        setBridgeEnabled(WebViewUtils.isAllowedUrl(newUrl))

        // A new-window request navigates without a web view; otherwise the current view, converted
        // by WebViewUtils.toWVWebView, is passed to withRequest, or null when there is none.
        if (createWindow) {
            Nav.from(activity).toUri(newUrl)
        } else {
            val nav: Nav = Nav.from(activity)
            nav.withRequest(webview?.let { WebViewUtils.toWVWebView(it) })
            nav.toUri(newUrl)
        }
    }

    private fun handleUrl(createWindow: Boolean, webview: WebView?, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // This cannot throw, because TextUtils.isEmpty is true for null.
        val newUrl = url!!
        if (!shouldHandleUrl(newUrl)) {
            return
        }

        // Non-http URLs skip the allowed-list rewrite and the bridge update, and always go to Nav
        // without a web view.
        if (url.startsWith("http")) {
            openUrl(newUrl, createWindow, webview)
        } else {
            Nav.from(activity).toUri(newUrl)
        }
    }

    /**
     * Returning false drops the URL, because callers still report it as handled.
     */
    open fun shouldHandleUrl(url: String): Boolean {
        return true
    }

    private fun setBridgeEnabled(enable: Boolean) {
        WVJsBridge.getInstance().setEnabled(enable)
    }

    override fun onReceivedError(webview: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    }

    override fun onPageStarted(webview: WebView?, url: String?, favicon: Bitmap?) {
        pageLoading = true
        if (WebViewUtils.isDebugBuild()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        val message = "onPageStart $url"
    }

    override fun onPageFinished(webview: WebView?, url: String?) {
    }

    override fun onStop() {
        super.onStop()
    }

    class JsAlertConfirmListener(private val result: JsResult?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            result!!.confirm()
        }
    }

    override fun onJsAlert(webview: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        try {
            if (null != activity && !requireActivity().isFinishing) {
                // The dialog cannot be cancelled, so OK is the only way to close it and confirm
                // the JsResult; true is returned even when no dialog is shown.
                AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("OK", JsAlertConfirmListener(result))
                    .setCancelable(false)
                    .create()
                    .show()
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
        return true
    }

    override fun onLoadResource(webview: WebView?, url: String?) {
        pageLoading = false
        val message = "onPageEnd $url"
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        // The new view never loads pages itself: its client sends every navigation to handleUrl as
        // a new-window request and returns true to cancel the load, and a request without a URL is
        // dropped.
        val webview = WebView(activity)
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url ?: return true
                handleUrl(true, webview, url.toString())
                return true
            }
        }

        // Under the WebView window contract, giving the view to the transport and sending the
        // message attaches it to the opener.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = webview
        resultMsg.sendToTarget()

        return true
    }

    override fun onReceivedTitle(webview: WebView?, title: String?) {
    }

    override fun onProgressChanged(webview: WebView?, newProgress: Int) {
    }

    override fun onJsPrompt(
        webview: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        return false
    }

    override fun shouldOverrideUrlLoading2(webview: WebView?, url: String?): Boolean {
        val message = "shouldOverrideUrlLoading $url"
        // The bridge is first set for the raw URL, and openUrl may then set it again for the
        // rewritten URL, so the later value wins.
        setBridgeForUrl(url)
        checkPageLoading()
        handleUrl(false, webview, url)

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
