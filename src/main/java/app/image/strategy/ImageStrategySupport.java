package app.image.strategy;

import com.bralelix.imagestrategy.image.NetworkSpeed;

/**
 * Hooks the host app supplies to the image strategy: WebP capability, remote config values by
 * group and key, and current network speed.
 */
public interface ImageStrategySupport {

    /**
     * Support for WebP
     *
     * @return WebP support level
     */
    int getWebpLevel();

    /**
     * Support for WebP
     *
     * @return true if supported, otherwise unsupported
     */
    boolean isWebpEnabled();

    /**
     * Getting runtime configs
     *
     * @param group       name of config group
     * @param key         name of the key
     * @param defaultValue default value
     * @return value of the config
     */
    String getConfig(String group, String key, String defaultValue);

    /**
     * Getting current network speed
     *
     * @return NetworkSpeed object
     */
    NetworkSpeed getNetworkSpeed();
}
