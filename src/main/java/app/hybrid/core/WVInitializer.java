package app.hybrid.core;

import app.hybrid.config.AppConfig;

/**
 * Starts the container core once WVCore.init has taken the init params.
 */
public final class WVInitializer {
    private static volatile boolean started;

    private WVInitializer() {
    }

    public static void init() {
        // Throws rather than starting without the params WVCore.init stores.
        if (!AppConfig.initialized) {
            throw new IllegalStateException("WVCore.init has not run");
        }
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
