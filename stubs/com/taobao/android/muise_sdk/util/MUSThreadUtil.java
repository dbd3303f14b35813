// Stand-in for the muise engine's thread helpers (com.taobao.android.muise_sdk.util.MUSThreadUtil).
package com.taobao.android.muise_sdk.util;

import android.os.Looper;

public class MUSThreadUtil {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
