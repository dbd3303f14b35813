package app.hybrid.track.setup;

/**
 * Turns on the container's page tracking.
 */
public final class WVTrackInitializer {
    private static volatile boolean enabled;

    private WVTrackInitializer() {
    }

    public static void init() {
        // Once on, nothing here turns tracking off again.
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
