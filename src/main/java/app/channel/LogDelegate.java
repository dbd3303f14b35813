package app.channel;

import app.util.Logger;

/**
 * Marker type so the channel code depends on its own name for the logger printer contract; the
 * channel code also logs errors by message, and traces at verbose level.
 */
public interface LogDelegate extends Logger.LogPrinter {
    void error(String tag, String format, Object... args);

    @Override
    default void trace(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }
}
