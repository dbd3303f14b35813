package app.config2;

/**
 * The name most callers use for the config holder: hands out ConfigManager's instance.
 */
public final class ConfigHelper {
    private ConfigHelper() {
    }

    /**
     * The same instance as ConfigManager.getInstance(); nothing of its own is kept.
     */
    public static ConfigManager getInstance() {
        return ConfigManager.getInstance();
    }
}
