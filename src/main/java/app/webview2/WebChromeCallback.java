/*
 * Receives WebView chrome events. Each method mirrors a WebChromeClient method with the forwarding
 * delegate's tag appended as t, and the alert and prompt methods return whether the event was
 * handled.
 */
package app.webview2;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

public interface WebChromeCallback {
    void onProgressChanged(WebView view, int newProgress, String t);

    boolean onJsAlert(WebView view, String url, String message, JsResult result, String t);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result, String t);

    void onReceivedTitle(WebView view, String title, String t);
}
