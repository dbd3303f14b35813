package app.startup;

/**
 * The crash reporter's start-up configuration ("Configuration.*" entries): one store per process.
 */
public class ConfigProvider {
    private static final ConfigStore<ConfigStore.Entry> STORE = new ConfigStore<>(true);

    public static ConfigStore getConfigStore() {
        return STORE;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        ConfigStore.Entry entry = STORE.entries.get(key);
        // A missing key or a non-Boolean value gives defaultValue; a "true" string does not count.
        return entry != null && entry.value instanceof Boolean ? (Boolean) entry.value : defaultValue;
    }
}
