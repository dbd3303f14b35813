package app.net.log;

/**
 * Levels of the network log: what is written to the log file and what to the console.
 */
public class TlogConfig {
    public static final int DEBUG_LOG_LEVEL = 1;
    public static final int DEBUG_CONSOLE_LEVEL = 1;
    public static final int RELEASE_LOG_LEVEL = 3;

    /**
     * Both start at the release level, 3; the setters accept any int.
     */
    public static int level = RELEASE_LOG_LEVEL;
    public static int consoleLevel = RELEASE_LOG_LEVEL;

    public static void setLevel(int level) {
        TlogConfig.level = level;
    }

    public static void setConsoleLevel(int level) {
        TlogConfig.consoleLevel = level;
    }
}
