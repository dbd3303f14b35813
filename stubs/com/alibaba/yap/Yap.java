// Stand-in for the Yap script engine SDK (remote hot-fix scripts). There is no script engine here:
// execute reports each run to the proxy as started, failed and ended, and runs nothing.
package com.alibaba.yap;

import java.util.HashMap;

import core.engine.yap.YapProxy;

public final class Yap {
    private static final Yap INSTANCE = new Yap();
    private static boolean debug;
    private YapProxy yapProxy;

    private Yap() {
    }

    public static void initialize(boolean debugEnabled) {
        debug = debugEnabled;
    }

    public static Yap getInstance() {
        return INSTANCE;
    }

    public void setYapProxy(YapProxy proxy) {
        this.yapProxy = proxy;
    }

    /** Name of the method that called the caller of this method. */
    public static String getCallingMethodName() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        return trace.length > 3 ? trace[3].getMethodName() : "";
    }

    public Object execute(YapMethodContext context, String script) {
        HashMap<String, String> info = new HashMap<>();
        info.put("script", script == null ? "" : script);
        YapProxy proxy = yapProxy;
        if (proxy != null) {
            proxy.onExecuteStart(info);
            proxy.onExecuteFailed(info);
            proxy.onExecuteEnd(info);
        }
        return null;
    }
}
