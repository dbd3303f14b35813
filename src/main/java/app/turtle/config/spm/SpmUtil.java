package app.turtle.config.spm;

/**
 * Clock of the performance statistics: wall time in milliseconds.
 */
public final class SpmUtil {
    private SpmUtil() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
