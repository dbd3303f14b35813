package com.bralelix.common.env;

/**
 * The server environment the app talks to; the mode is the index stored in the "networkEnv"
 * preference (0 online, 1 pre-release, 2 test).
 */
public enum EnvConfig {
    /**
     * These numbers are what the preference stores; changing one changes what saved settings mean.
     */
    ONLINE(0), PREPARE(1), TEST(2);

    private final int envMode;

    EnvConfig(int envMode) {
        this.envMode = envMode;
    }

    public int getEnvMode() {
        return envMode;
    }

    /**
     * Unknown modes fall back to ONLINE.
     */
    public static EnvConfig valueOf(int envMode) {
        // An int overload beside the built-in valueOf(String); e.g. 5 gives ONLINE.
        for (EnvConfig config : values()) {
            if (config.envMode == envMode) return config;
        }
        return ONLINE;
    }
}
