// Stand-in for WindVane's android.taobao.windvane.jsbridge.WVJsBridge: the switch that lets pages
// call the app's JS bridge.
package android.taobao.windvane.jsbridge;

public class WVJsBridge {
    private static final WVJsBridge INSTANCE = new WVJsBridge();

    private volatile boolean enabled = true;

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private volatile IJsBridgeService jsBridgeService;

    /** Where plug-in classes unknown to the entry managers are asked for. */
    public void setJsBridgeService(IJsBridgeService service) {
        this.jsBridgeService = service;
    }

    public IJsBridgeService getJsBridgeService() {
        return jsBridgeService;
    }

    /**
     * Calls a plug-in's method from native code: the plug-in named by the context runs the method
     * with the params, and its success or error goes to the matching callback.
     */
    public void exCallMethod(WVPluginEntryManager entryManager, WVCallMethodContext context,
                             final IJsApiFailedCallBack failedCallBack, final IJsApiSucceedCallBack succeedCallBack) {
        WVApiPlugin plugin = entryManager == null || !enabled ? null : entryManager.getEntry(context.objectName);
        if (plugin == null) {
            if (failedCallBack != null) {
                failedCallBack.fail("{\"ret\":\"HY_NO_HANDLER\"}");
            }
            return;
        }
        WVCallBackContext callback = new WVCallBackContext(context.webview) {
            @Override
            public void success(WVResult result) {
                super.success(result);
                if (succeedCallBack != null) {
                    succeedCallBack.succeed(result.toJsonString());
                }
            }

            @Override
            public void error(WVResult result) {
                super.error(result);
                if (failedCallBack != null) {
                    failedCallBack.fail(result.toJsonString());
                }
            }
        };
        if (!plugin.execute(context.methodName, context.params, callback) && failedCallBack != null) {
            failedCallBack.fail("{\"ret\":\"HY_NO_HANDLER\"}");
        }
    }
}
