/*
 * A WebView whose setters take plain callbacks and install them through the platform client
 * setters, or pass a string map to WebSettingsConfigurator to apply against this view.
 */
package com.alibaba.aliexpress.masonry.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.webview2.WebChromeDelegate;
import app.webview2.WebViewClientDelegate;
import app.webview2.WebSettingsConfigurator;
import app.webview2.WebChromeCallback;
import app.webview2.WebViewCallback;

import java.util.HashMap;

public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call builds a new delegate and replaces any client set before, since a WebView holds
     * only one of each.
     */
    public void setChromeClient(WebChromeCallback callback) {
        setWebChromeClient(new WebChromeDelegate(callback));
    }

    public void setClientSettings(WebViewCallback callback) {
        setWebViewClient(new WebViewClientDelegate(callback));
    }

    public void setSettings(HashMap<String, String> settings) {
        WebSettingsConfigurator.applySettings(this, settings);
    }
}
