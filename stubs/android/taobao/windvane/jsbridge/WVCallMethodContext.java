// Stand-in for WindVane's JS call context (android.taobao.windvane.jsbridge.WVCallMethodContext):
// which plug-in (objectName) and method a call names, with its params and web view.
package android.taobao.windvane.jsbridge;

import app.router.NavRequest;

public class WVCallMethodContext {
    public NavRequest webview;
    public String objectName;
    public String methodName;
    public String params;
}
