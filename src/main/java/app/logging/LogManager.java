/*
 * Holds static logging settings and installs the matching printer into Logger when applyLogger
 * runs.
 */
package app.logging;

import app.util.Logger;

public class LogManager {
    public static int logLevel = 0;
    public static boolean printEnabled;
    public static LogManager instance = new LogManager();

    /**
     * Level 1 selects the TLog printer with the current console flag, and every other level,
     * including the default 0, selects AndroidLogger. Set both values before calling this, because
     * the flag is copied when the printer is built.
     */
    public static void applyLogger() {
        switch (logLevel) {
            case 1:
                Logger.setPrinter(new TLogLogger(printEnabled));
                break;
            default:
                Logger.setPrinter(new AndroidLogger());
                break;

        }
    }

    /**
     * Returns the shared instance so setters can be chained.
     */
    public static LogManager setPrintEnabled(boolean enabled) {
        printEnabled = enabled;
        return instance;
    }

    public static LogManager setLogLevel(int level) {
        logLevel = level;
        return instance;
    }
}
