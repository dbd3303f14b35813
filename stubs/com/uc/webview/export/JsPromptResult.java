// Stand-in for the UC web core's com.uc.webview.export.JsPromptResult: answers a page's JS prompt.
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult result;

    JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        this.result = result;
    }

    public void confirm(String value) {
        if (result != null) {
            result.confirm(value);
        }
    }
}
