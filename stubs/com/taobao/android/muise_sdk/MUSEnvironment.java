// Stand-in for the muise engine's environment (com.taobao.android.muise_sdk.MUSEnvironment): the
// app, whether it is debuggable, layout direction and the global config map.
package com.taobao.android.muise_sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSEnvironment {
    public static Application sApp;
    private static final Map<String, Object> CONFIG = new ConcurrentHashMap<>();
    private static volatile Boolean sDebuggable;

    public static Application getApplication() {
        return sApp;
    }

    public static boolean isDebuggable() {
        if (sDebuggable != null) {
            return sDebuggable;
        }
        return sApp != null && (sApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static boolean isLayoutDirectionRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static Map<String, Object> getConfig() {
        return CONFIG;
    }

    public static String getConfig(String key, String defaultValue) {
        Object value = CONFIG.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
