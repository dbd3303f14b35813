// Stand-in for the Ultron SDK's log (com.taobao.android.ultron.common.utils.UnifyLog): hands each
// message on to android.util.Log.
package com.taobao.android.ultron.common.utils;

import android.util.Log;

public final class UnifyLog {
    private UnifyLog() {
    }

    public static void d(String tag, String... messages) {
        Log.d(tag, String.join("", messages));
    }

    public static void i(String tag, String... messages) {
        Log.i(tag, String.join("", messages));
    }

    public static void e(String tag, String... messages) {
        Log.e(tag, String.join("", messages));
    }
}
