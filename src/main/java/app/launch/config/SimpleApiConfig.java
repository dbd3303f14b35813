package app.launch.config;

import app.config2.AppConfig;

public class SimpleApiConfig {
    /**
     * Options built with the builder's defaults.
     */
    public static AppConfig createDefaultOptions() {
        // All values come from the builder's own defaults; nothing is set here.
        return AppConfig.builder().build();
    }

}
