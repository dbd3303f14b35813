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
}
