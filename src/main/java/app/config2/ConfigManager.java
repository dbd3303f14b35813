/*
 * Holds the active config pair for the whole process, created eagerly and reached through
 * getInstance. Both getters return null until setConfig has run.
 */
package app.config2;

import com.bralelix.service.config.IAppConfig;

public class ConfigManager  {
    public static ConfigManager instance = new ConfigManager();
    public IAppConfig appConfig;
    public ConfigInfoSource configInfo;

    public static ConfigManager getInstance() {
        return instance;
    }

    public IAppConfig getAppConfig() {
        return this.appConfig;
    }

    public ConfigInfoSource getConfigInfo() {
        return this.configInfo;
    }

    /**
     * Replaces both values in one synchronized call, so the pair is always set together.
     */
    public synchronized void setConfig(ConfigInfoSource info, IAppConfig config) {
        this.configInfo = info;
        this.appConfig = config;
    }
}
