package app.config2;

/**
 * Read-only view of the two config keys that callers get through ConfigManager.
 */
public interface ConfigInfoSource {
    String getSecondaryKey();

    String getPrimaryKey();

    /**
     * The primary key is the app key.
     */
    default String getAppKey() {
        return getPrimaryKey();
    }

    /** The gateway (cosmos) domain: the secondary key. */
    default String getOceanDomain() {
        return getSecondaryKey();
    }

    /** The api key ending gateway urls: the app key. */
    default String getApiKey() {
        return getAppKey();
    }

    /** What gateway signatures are made with: the app key (Security Guard holds the secret for it). */
    default String getAppSecret() {
        return getAppKey();
    }
}
