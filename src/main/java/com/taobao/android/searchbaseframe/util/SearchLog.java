package com.taobao.android.searchbaseframe.util;

import android.util.Log;

/**
 * The framework's log: per-core instance (getCore().log()) and static helpers, both on Android's log.
 */
public class SearchLog {
    private static boolean sDefaultLog = true;

    public static void setDefaultLog(boolean enabled) {
        sDefaultLog = enabled;
    }

    public static void logD(String tag, String msg) {
        if (sDefaultLog) {
            Log.d(tag, msg);
        }
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logE(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void xsLogI(String tag, String format, Object... args) {
        if (sDefaultLog) {
            Log.i(tag, String.format(format, args));
        }
    }

    public void d(String tag, String msg) {
        logD(tag, msg);
    }

    public void df(String tag, String format, Object... args) {
        logD(tag, String.format(format, args));
    }

    public void e(String tag, String msg) {
        logE(tag, msg);
    }

    /**
     * The flag says whether the error is also to be reported; here it is only logged.
     */
    public void e(String tag, String msg, boolean report) {
        logE(tag, msg);
    }

    public void e(String tag, String msg, Throwable t) {
        logE(tag, msg, t);
    }
}
