// Stand-in for the Security Guard SDK (device security / request signing). Initialising it
// succeeds (0) and only records that it ran; there is no security engine behind it.
package com.alibaba.wireless.security.open;

import android.content.Context;

public final class SecurityGuardManager {
    private static volatile boolean initialized;

    private static final IInitializeComponent INITIALIZER = new IInitializeComponent() {
        @Override
        public int initialize(Context context) throws SecException {
            if (context == null) {
                throw new SecException("context is null", 101);
            }
            initialized = true;
            return 0;
        }

        @Override
        public boolean isInitialized() {
            return initialized;
        }
    };

    private SecurityGuardManager() {
    }

    public static IInitializeComponent getInitializer() {
        return INITIALIZER;
    }
}
