/*
 * Process-wide on/off flag, read through the singleton but stored statically.
 */
package app.runtime.state;

/**
 * 应用状态标志
 */
public final class AppFlags {

    public static final AppFlags INSTANCE = new AppFlags();

    /**
     * Static, so every instance and INSTANCE.isEnabled() see the same value, false until assigned.
     */
    public static boolean enabled = false;

    public final boolean isEnabled() {
        return enabled;
    }
}
