package app.util;

/**
 * Static facade over one LogPrinter. Until setPrinter is called, or after it is given null, every
 * call does nothing.
 */
public class Logger {
    public static LogPrinter printer;

    public static void info(String TAG, String format, Object... args) {
        // The field is read once into a local so a setPrinter call from another thread can't null
        // it between the check and the call.
        LogPrinter current = printer;
        if (current == null) return;
        current.info(TAG, format, args);
    }

    public static void warning(String TAG, String format, Throwable throwable, Object... args) {
        LogPrinter current = printer;
        if (current == null) return;
        current.warning(TAG, format, throwable, args);
    }

    public static void debug(String TAG, String format, Object... args) {
        LogPrinter current = printer;
        if (current == null) return;
        current.debug(TAG, format, args);
    }

    public static void error(String TAG, Throwable throwable, Object... args) {
        LogPrinter current = printer;
        if (current == null) return;
        current.error(TAG, throwable, args);
    }

    public static void verbose(String TAG, String format, Object... args) {
        LogPrinter current = printer;
        if (current == null) return;
        current.verbose(TAG, format, args);
    }

    public static void logRaw(String TAG, String where, String response) {
        LogPrinter current = printer;
        if (current == null) return;
        current.logRaw(TAG, where, response);
    }

    /**
     * Passing null turns logging off.
     */
    public static void setPrinter(LogPrinter printer1) {
        printer = printer1;
    }

    public static void trace(String TAG, String format, Object... args) {
        LogPrinter current = printer;
        if (current == null) return;
        current.trace(TAG, format, args);
    }

    public static void fatal(String TAG, String format, Throwable throwable, Object... args) {
        LogPrinter current = printer;
        if (current == null) return;
        current.fatal(TAG, format, throwable, args);
    }

    public static void notice(String TAG, String format, Object... args) {
        LogPrinter current = printer;
        if (current == null) return;
        current.notice(TAG, format, args);
    }

    /**
     * Receives every log call; implementations decide format and output.
     */
    public interface LogPrinter {

        public void trace(String TAG, String format, Object... args);

        public void debug(String TAG, String format, Object... args);

        public void info(String TAG, String format, Object... args);

        public void warning(String TAG, String format, Throwable throwable, Object... args);

        public void fatal(String TAG, String format, Throwable throwable, Object... args);

        public void error(String TAG, Throwable throwable, Object... args);

        public void verbose(String TAG, String format, Object... args);

        public void notice(String TAG, String format, Object... args);

        public void logRaw(String TAG, String where, String content);

    }
}
