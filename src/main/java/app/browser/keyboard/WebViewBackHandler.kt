/*
 * Routes a back press to the web page first: while page back control is on, a page script decides
 * whether the page handles the press itself or a real back key event is sent to the system again.
 */
package app.browser.keyboard

import android.taobao.windvane.extra.uc.WVUCWebView
import android.text.TextUtils

/**
 * WebView返回键处理器
 * 先询问页面的 _zenlarex_backControl 是否自行处理返回：是则派发 wvBackClickEvent，否则模拟系统返回键
 */
class WebViewBackHandler {
    private var webView: WVUCWebView? = null
    private var backControlActive: Boolean = false
    private var backEnabled: Boolean = true

    fun handleBackPress(): Boolean {
        if (!backControlActive || !backEnabled) {
            backEnabled = true
            return false
        }
        webView?.evaluateJavascript(
            "(function() {if(typeof(_zenlarex_backControl)!=='undefined') return _zenlarex_backControl(); else return 'false';})()"
        ) { value ->
            TextUtils.isEmpty(value)
            val cleanedValue = value.replace("\"", "").replace("'", "")
            if ("true" == cleanedValue) {
                webView?.getWVCallBackContext()?.fireEvent("wvBackClickEvent", "{}")
            } else {
                // Clearing the flag makes the re-sent back key, which arrives as a new
                // handleBackPress call, return false and reach the system; that call also sets the
                // flag back to true.
                backEnabled = false
                try {
                    Runtime.getRuntime().exec("input keyevent 4")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }

    fun setBackControlActive(value: Boolean) {
        backControlActive = value
    }
}
