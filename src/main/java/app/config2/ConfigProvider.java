package app.config2;

import com.bralelix.service.config.IAppConfig;

/**
 * Supplies the current app settings and the key source as a pair.
 */
public interface ConfigProvider {
    IAppConfig getAppConfig();

    ConfigInfoSource getConfigInfo();
}
