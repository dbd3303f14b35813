// Stand-in for the security-JNI SDK (com.taobao.securityjni.GlobalInit): keeps the app key; no
// native library is loaded.
package com.taobao.securityjni;

import android.content.Context;

public class GlobalInit {
    private static volatile String appKey;

    public static void SetGlobalAppKey(String key) {
        appKey = key;
    }

    public static String getGlobalAppKey() {
        return appKey;
    }

    public static void GlobalSecurityInitAsyncSo(Context context) {
    }
}
