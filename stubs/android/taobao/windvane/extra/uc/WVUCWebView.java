// Stand-in for WindVane's android.taobao.windvane.extra.uc.WVUCWebView: the hybrid container's web
// view on the UC core, here on Android's WebView (see com.uc.webview.export.WebView).
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVUIModel;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

import app.router.NavRequest;

public class WVUCWebView extends WebView implements NavRequest {
    private static boolean useSystemWebView = true;

    private final WVUIModel uiModel = new WVUIModel();
    private final WVCallBackContext callBackContext = new WVCallBackContext(this);
    private final Map<String, Object> jsObjects = new HashMap<>();
    private String dataOnActive;

    public WVUCWebView(Context context) {
        super(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether pages use the system web view instead of the UC core (always so here). */
    public static void setUseSystemWebView(boolean use) {
        useSystemWebView = use;
    }

    /** The stand-in loads over Android's WebView, never over the Taobao network stack. */
    public static boolean getUseTaobaoNetwork() {
        return false;
    }

    public static boolean getUseSystemWebView() {
        return useSystemWebView;
    }

    /**
     * Starts the UC core from its compressed library; here there is no UC core, so pages keep
     * using the system web view and this answers false.
     */
    public static boolean initUCLibByThick7Z(String[] appKeys, Context context, Object[] logArgs) {
        useSystemWebView = true;
        return false;
    }

    public WVUIModel getWvUIModel() {
        return uiModel;
    }

    public WVCallBackContext getWVCallBackContext() {
        return callBackContext;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public Context _getContext() {
        return getContext();
    }

    @Override
    public boolean _post(Runnable action) {
        return post(action);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showLoadingView() {
        uiModel.showLoading();
    }

    @Override
    public void hideLoadingView() {
        uiModel.hideLoading();
    }

    @Override
    public void setDataOnActive(String data) {
        dataOnActive = data;
    }

    @Override
    public String getDataOnActive() {
        return dataOnActive;
    }

    @Override
    public void fireEvent(String event, String data) {
        callBackContext.fireEvent(event, data);
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    /** Goes back in the page history; false when there is none. */
    @Override
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void addJsObject(String name, Object obj) {
        jsObjects.put(name, obj);
    }

    @Override
    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    @Override
    public void clearCache() {
        clearCache(true);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }
}
