/*
 * Compile-time switch: every check here, including the nested DebugConfig one, returns the
 * constant ENABLED, which is false, so all of them report off.
 */
package app.feature.common;

public final class FeatureToggle {

    public static final boolean ENABLED = false;

    public static final FeatureToggle INSTANCE = new FeatureToggle();

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static boolean isDebug() {
        return ENABLED;
    }

    public static boolean isLogEnabled() {
        return ENABLED;
    }

    public static final class DebugConfig {
        public static boolean isEnabled() {
            return ENABLED;
        }
    }
}
