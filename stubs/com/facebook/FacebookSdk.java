// Stand-in for the Facebook SDK's com.facebook.FacebookSdk, under the shrunk member names the code
// calls: w() isInitialized, C(Context) sdkInitialize, c() fullyInitialize (and sdkInitialize by name). No network.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;

    private FacebookSdk() {
    }

    public static boolean w() {
        return initialized;
    }

    public static void C(Context context) {
        initialized = true;
    }

    /**
     * Empty here, unlike the SDK's fullyInitialize.
     */
    public static void c() {
    }

    public static void sdkInitialize(Context context) {
        C(context);
    }
}
