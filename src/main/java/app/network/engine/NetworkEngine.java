package app.network.engine;

import app.net.config.NetworkConfig;

/**
 * The network engine's settings, one per process (timeouts, debug, forced HTTPS).
 */
public final class NetworkEngine {
    private static final NetworkConfig INSTANCE = new NetworkConfig();

    private NetworkEngine() {
    }

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }
}
