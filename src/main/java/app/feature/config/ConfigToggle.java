/*
 * Mutable static flag, true by default; the instance getter reads the shared static value.
 */
package app.feature.config;

public final class ConfigToggle {

    public static boolean enabled = true;

    public static final ConfigToggle INSTANCE = new ConfigToggle();

    public final boolean isEnabled() {
        return enabled;
    }
}
