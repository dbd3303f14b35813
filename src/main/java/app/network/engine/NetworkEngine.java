package app.network.engine;

import app.net.config.NetworkConfig;

/**
 * The engines' shared settings, under the name the launch config uses.
 */
public class NetworkEngine {
    /**
     * Returns the same object as NetworkConfig.getInstance(); this class holds no state of its
     * own.
     */
    public static NetworkConfig getInstance() {
        return NetworkConfig.getInstance();
    }
}
