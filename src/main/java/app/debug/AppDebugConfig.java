/*
 * Reads the debug flag once, when the class is first loaded, and exposes it both as a static field
 * and through the shared instance.
 */
package app.debug;

import com.bralelix.service.config.IAppConfig;

import app.config2.ConfigManager;

public final class AppDebugConfig {

    public static final AppDebugConfig INSTANCE;
    /**
     * 是否是debug环境
     */
    public static final boolean debuggable;

    static {
        INSTANCE = new AppDebugConfig();
        ConfigManager configManager = ConfigManager.getInstance();
        // Defaults to false, so a missing ConfigManager or a null app config gives a non-debug
        // result that stays fixed for the process.
        boolean debug = false;
        if (configManager != null) {
            IAppConfig appConfig = configManager.getAppConfig();
            if (appConfig != null) {
                debug = appConfig.isDebug();
            }
        }
        debuggable = debug;

    }

    /**
     * 是否是debug 环境
     */
    public final boolean isDebuggable() {
        return debuggable;
    }

}
