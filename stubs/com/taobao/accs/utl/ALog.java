// Stand-in for ACCS's com.taobao.accs.utl.ALog: tagged logging with key/value pairs.
package com.taobao.accs.utl;

import android.util.Log;

import java.util.Arrays;

public class ALog {
    public static void d(String tag, String msg, Object... kv) {
        Log.d(tag, kv.length == 0 ? msg : msg + " " + Arrays.toString(kv));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
