/*
 * Forwards web page callbacks from the engine to an optional WebChromeListener. It falls back to
 * the base class when the listener is missing or declines. Progress and title events reach both
 * the listener and the superclass, listener first.
 */
package app.browser.webchrome

import android.os.Message
import com.uc.webview.export.JsPromptResult
import com.uc.webview.export.JsResult
import com.uc.webview.export.WebView
import network.decider.m_2

class WebChromeClientImpl(private var callback: WebChromeListener?) : m_2() {
    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // With no callback, the window request is reported as handled by returning true.
        return callback?.onCreateWindow(view, isDialog, isUserGesture, resultMsg) ?: true
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        return callback?.onJsAlert(view, url, message, result) ?: super.onJsAlert(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        // takeIf drops a false answer from the callback, so super decides in that case. For
        // example, if the callback returns false or is null, super's result is returned.
        return callback
            ?.onJsPrompt(view, url, message, defaultValue, result)?.takeIf { it }
            ?: super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        callback?.onProgressChanged(view, newProgress)
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        callback?.onReceivedTitle(view, title)
        super.onReceivedTitle(view, title)
    }
}
