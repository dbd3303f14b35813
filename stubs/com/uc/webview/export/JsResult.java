// Stand-in for the UC web core's com.uc.webview.export.JsResult: answers a page's JS dialog.
package com.uc.webview.export;

public class JsResult {
    private final android.webkit.JsResult result;

    JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        if (result != null) {
            result.confirm();
        }
    }

    public void cancel() {
        if (result != null) {
            result.cancel();
        }
    }
}
