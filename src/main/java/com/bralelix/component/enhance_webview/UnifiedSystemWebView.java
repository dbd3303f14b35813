package com.bralelix.component.enhance_webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.util.Logger;

/**
 * The app's WebView on the system engine, with JavaScript on; it can report how long the current
 * page took to load.
 */
public class UnifiedSystemWebView extends WebView {

    public UnifiedSystemWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public UnifiedSystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Logs the page's navigation timing (load end minus navigation start) under the business name. */
    public void detectPerformance(String bizName) {
        // The callback gets a JSON-encoded value, so the number arrives in quotes; it is empty
        // without performance.timing and negative before the load ends, when loadEventEnd is 0.
        evaluateJavascript("(function(){var t=window.performance&&performance.timing;"
                + "return t?String(t.loadEventEnd-t.navigationStart):'';})()",
                value -> Logger.i("UnifiedSystemWebView", bizName + " page load ms: " + value));
    }
}
