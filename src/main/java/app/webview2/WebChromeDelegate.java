/*
 * Forwards JavaScript alerts and prompts, load progress and page titles to a WebChromeCallback,
 * appending its tag to each call. With no callback, alerts and prompts return false so the WebView
 * handles them itself. Progress and title then only reach the base class. Console messages are
 * never forwarded to the callback, and onConsoleMessage always returns true.
 */
package app.webview2;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeDelegate extends WebChromeClient {

    public WebChromeCallback callback = null;
    /**
     * Set by the owner after construction. It is passed to the callback unchanged and is null
     * until it has been set.
     */
    public String tag;

    public WebChromeDelegate(WebChromeCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        String msg = cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId();
        // Returning true marks the message as handled by this client.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (callback != null) {
            return callback.onJsAlert(view, url, message, result, tag);
        }

        // Returning false leaves the dialog to the WebView's default handling.
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (callback != null) {
            return callback.onJsPrompt(view, url, message, defaultValue, result, tag);
        }

        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null) {
            // Progress reaches the callback before the base class, while onReceivedTitle below
            // calls the base class first.
            callback.onProgressChanged(view, newProgress, tag);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        if (callback != null) {
            callback.onReceivedTitle(view, title, tag);
        }
    }
}
