/*
 * Builds three fixed AppConfig presets, and each call returns a freshly built object. The presets
 * differ only in which flags they set, and any flag a preset leaves unset keeps the builder's
 * default. The parent class adds createDefaultOptions, which sets no flag at all.
 */
package app.launch.config;

import app.config2.AppConfig;

public class ApiOptionsFactory extends SimpleApiConfig {

    /**
     * Options with all flags enabled except flag A.
     */
    public static AppConfig defaultOptions() {
        AppConfig.AppConfigBuilder builder = AppConfig.builder();
        builder.withDebug(true);
        builder.withFlagB(true);
        // Flag A is the only flag this preset turns off explicitly; secureOptions sets the same
        // flags with A on.
        builder.withFlagA(false);
        builder.withFlagG(true);
        builder.withFlagF(true);
        return builder.build();
    }


    public static AppConfig secureOptions() {
        AppConfig.AppConfigBuilder builder = AppConfig.builder();
        builder.withDebug(true);
        builder.withFlagB(true);
        builder.withFlagG(true);
        builder.withFlagF(true);
        builder.withFlagA(true);
        return builder.build();
    }

    public static AppConfig fullOptions() {
    AppConfig.AppConfigBuilder builder = AppConfig.builder();
    builder.withDebug(true);
    builder.withLegacyFlagD(true);
    builder.withFlagB(true);
    builder.withFlagG(true);
    builder.withFlagA(true);
    return builder.build();
    }

}
