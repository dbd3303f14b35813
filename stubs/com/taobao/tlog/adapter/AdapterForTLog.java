// Stand-in for the TLog adapter (com.taobao.tlog.adapter.AdapterForTLog): no TLog module is
// present, so isValid() is false and callers log through android.util.Log.
package com.taobao.tlog.adapter;

public class AdapterForTLog {

    public static boolean isValid() {
        return false;
    }

    public static String getLogLevel() {
        return "";
    }

    public static void logd(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void logi(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void logw(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void loge(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
