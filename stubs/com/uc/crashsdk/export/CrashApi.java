// Stand-in for the UC crash SDK (native crash capture): keeps the custom info it is given.
package com.uc.crashsdk.export;

import android.os.Bundle;

public final class CrashApi {
    private static final CrashApi INSTANCE = new CrashApi();
    private final Bundle customInfo = new Bundle();

    private CrashApi() {
    }

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    public synchronized void updateCustomInfo(Bundle info) {
        if (info != null) {
            customInfo.putAll(info);
        }
    }

    public synchronized Bundle getCustomInfo() {
        return new Bundle(customInfo);
    }
}
