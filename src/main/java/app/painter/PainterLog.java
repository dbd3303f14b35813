package app.painter;

import app.image.decode.DebugLog;
import app.image.strategy.ImageLogger;

/**
 * Log switches of the image loader.
 */
public class PainterLog {

    public static void setDebugEnabled(boolean enabled) {
        // Sets a static field, so the switch is process-wide.
        DebugLog.debugEnabled = enabled;
    }

    /**
     * Takes an android.util.Log level.
     */
    public static void setLogLevel(int level) {
        ImageLogger.setLogLevel(level);
    }
}
