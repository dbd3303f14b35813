// Stand-in for WindVane's android.taobao.windvane.jsbridge.WVCallBackContext: a JS bridge call's
// way back to the page.
package android.taobao.windvane.jsbridge;

import app.router.NavRequest;

public class WVCallBackContext {
    private final NavRequest webview;

    public WVCallBackContext(NavRequest webview) {
        this.webview = webview;
    }

    public NavRequest getWebview() {
        return webview;
    }

    /** Fires a DOM event with the JSON data on the page. */
    public void fireEvent(String event, String data) {
        if (webview != null) {
            webview.evaluateJavascript("document.dispatchEvent(new CustomEvent('" + event + "', {detail: "
                    + (data == null ? "{}" : data) + "}));");
        }
    }

    /** The page's JS success callback (plain or with a result); recorded for the caller. */
    public String lastResult;

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        result.addData("ret", "HY_SUCCESS");
        lastResult = "success:" + result.toJsonString();
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        result.addData("ret", "HY_FAILED");
        lastResult = "error:" + result.toJsonString();
    }

    public void error(String message) {
        WVResult result = new WVResult();
        result.addData("msg", message);
        error(result);
    }
}
