// Stand-in for the UC web core's com.uc.webview.export.WebView: a frame holding Android's own
// WebView, with the UC client, chrome client and settings types forwarded to it.
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    /** Carries the web view of a new window back to the page that asked for it. */
    public static class WebViewTransport {
        private WebView webView;

        public synchronized void setWebView(WebView webView) {
            this.webView = webView;
        }

        public synchronized WebView getWebView() {
            return webView;
        }
    }

    protected final android.webkit.WebView coreView;
    private final WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coreView = new android.webkit.WebView(context);
        addView(coreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(coreView.getSettings());
        coreView.setWebViewClient(new CoreClient());
        coreView.setWebChromeClient(new CoreChromeClient());
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        coreView.loadUrl(url);
    }

    public void reload() {
        coreView.reload();
    }

    public String getUrl() {
        return coreView.getUrl();
    }

    public String getTitle() {
        return coreView.getTitle();
    }

    public boolean canGoBack() {
        return coreView.canGoBack();
    }

    public void goBack() {
        coreView.goBack();
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        coreView.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        coreView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        coreView.removeJavascriptInterface(name);
    }

    public void clearCache(boolean includeDiskFiles) {
        coreView.clearCache(includeDiskFiles);
    }

    public void setDownloadListener(final DownloadListener listener) {
        coreView.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void destroy() {
        coreView.destroy();
    }

    private final class CoreClient extends android.webkit.WebViewClient {
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return webViewClient != null && webViewClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return webViewClient != null && webViewClient.shouldOverrideUrlLoading(WebView.this, request::getUrl);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (webViewClient != null) {
                webViewClient.onPageStarted(WebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (webViewClient != null) {
                webViewClient.onPageFinished(WebView.this, url);
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            if (webViewClient != null) {
                webViewClient.onLoadResource(WebView.this, url);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            if (webViewClient != null) {
                webViewClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        }
    }

    private final class CoreChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(WebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (webChromeClient != null) {
                webChromeClient.onReceivedTitle(WebView.this, title);
            }
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return webChromeClient != null && webChromeClient.onJsAlert(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  android.webkit.JsPromptResult result) {
            return webChromeClient != null
                    && webChromeClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
            if (webChromeClient == null) {
                return false;
            }
            final WebViewTransport transport = new WebViewTransport();
            // The page gets the new window once the UC-side transport is sent back.
            Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                WebView child = transport.getWebView();
                ((android.webkit.WebView.WebViewTransport) resultMsg.obj).setWebView(child == null ? null : child.coreView);
                resultMsg.sendToTarget();
                return true;
            });
            return webChromeClient.onCreateWindow(WebView.this, isDialog, isUserGesture,
                    Message.obtain(handler, resultMsg.what, transport));
        }
    }
}
