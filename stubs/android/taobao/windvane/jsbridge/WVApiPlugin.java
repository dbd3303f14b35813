// Stand-in for WindVane's android.taobao.windvane.jsbridge.WVApiPlugin: a named JS bridge plug-in
// that the bridge creates with the page's context and web view, then hands each call to execute().
package android.taobao.windvane.jsbridge;

import android.content.Context;

import app.router.NavRequest;

public abstract class WVApiPlugin {
    public Context mContext;
    public NavRequest mWebView;

    public void initialize(Context context, NavRequest webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
