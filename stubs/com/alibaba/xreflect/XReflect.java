// Stand-in for the XReflect SDK (hidden-API reflection unlocker): nothing to unlock on the JVM.
package com.alibaba.xreflect;

import android.content.Context;

public final class XReflect {
    private static volatile boolean initialized;

    private XReflect() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
