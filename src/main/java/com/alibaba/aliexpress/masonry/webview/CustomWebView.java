package com.alibaba.aliexpress.masonry.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.lib.common.masonry.webview.WrappedChromeClient;
import app.lib.common.masonry.webview.WrappedWebViewClient;
import app.lib.common.masonry.webview.WebViewSettings;
import app.lib.common.masonry.webview.ChromeCallback;
import app.lib.common.masonry.webview.ClientCallback;

import java.util.HashMap;

/**
 * Only the three-argument constructor exists, so this view cannot be created from code with just a
 * Context.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChromeClient(ChromeCallback callback) {
        setWebChromeClient(new WrappedChromeClient(callback));
    }

    public void setClientSettings(ClientCallback callback) {
        setWebViewClient(new WrappedWebViewClient(callback));
    }

    /**
     * Settings are applied at call time; later map changes have no effect unless this is called
     * again.
     */
    public void setSettings(HashMap<String, String> settings) {
        WebViewSettings.apply(this, settings);
    }
}
