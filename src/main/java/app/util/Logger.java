/*
 * Static facade that forwards log calls to one pluggable LogPrinter and drops every call while
 * none is set. setPrinter installs any implementation, and setDebug installs or removes the
 * built-in AndroidLogPrinter, which writes to android.util.Log. The short forms first flatten
 * their arguments into one message with join and then go through the same level methods, so text
 * formatting lives in join and in the printer.
 */
package app.util;

public class Logger {
    public static LogPrinter printer;

    public static void info(String TAG, String format, Object... args) {
        // Copying the field into a local means the null check and the call use the same printer,
        // even if setPrinter swaps it between them.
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

    // Short forms used across the app; each goes to the same printer.

    static String join(Object... args) {
        // A null array gives "". Otherwise elements are joined by single spaces, Throwables become
        // full stack traces and other values go through String.valueOf, so a null element prints
        // as "null"; e.g. ("a", 3) gives "a 3".
        if (args == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(arg instanceof Throwable ? android.util.Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        return sb.toString();
    }

    /**
     * Only a printer that is an AndroidLogPrinter is removed. A custom printer from setPrinter
     * therefore survives setDebug(false) and is not replaced by setDebug(true).
     */
    public static void setDebug(boolean debug) {
        if (debug && printer == null) {
            printer = new AndroidLogPrinter();
        } else if (!debug && printer instanceof AndroidLogPrinter) {
            printer = null;
        }
    }

    public static void t(String TAG, Object... args) {
        trace(TAG, join(args));
    }

    public static void v(String TAG, Object... args) {
        verbose(TAG, join(args));
    }

    public static void d(String TAG, Object... args) {
        debug(TAG, join(args));
    }

    public static void i(String TAG, Object... args) {
        info(TAG, join(args));
    }

    /**
     * f is routed to notice, not fatal.
     */
    public static void f(String TAG, Object... args) {
        notice(TAG, join(args));
    }

    /**
     * The joined text becomes the format and the throwable is null. A Throwable among args appears
     * only as stack-trace text embedded by join.
     */
    public static void w(String TAG, Object... args) {
        warning(TAG, join(args), null);
    }

    public static void warn(String TAG, Object... args) {
        warning(TAG, join(args), null);
    }

    /**
     * Calls the printer directly with a null throwable and the joined text as its only argument;
     * AndroidLogPrinter.error joins that single argument again, which leaves it unchanged.
     */
    public static void e(String TAG, Object... args) {
        LogPrinter current = printer;
        if (current == null) return;
        current.error(TAG, null, join(args));
    }

    /**
     * For a single Throwable argument Java picks this overload over the varargs one, so e(TAG, ex)
     * passes the throwable itself to the printer.
     */
    public static void e(String TAG, Throwable throwable) {
        error(TAG, throwable);
    }

    public static void log(String TAG, Object... args) {
        debug(TAG, join(args));
    }

    public static void logD(String TAG, Object... args) {
        debug(TAG, join(args));
    }

    public static void event(String TAG, Object... args) {
        info(TAG, join(args));
    }

    public static void logError(String TAG, Object... args) {
        // args is passed on as the array itself, not wrapped in another one, so e sees the
        // original elements.
        e(TAG, args);
    }

    public static void logException(String TAG, Throwable throwable) {
        error(TAG, throwable);
    }

    public static void warnWithCause(String TAG, Object... args) {
        warning(TAG, join(args), null);
    }

    public static void errorWithCause(String TAG, Object... args) {
        e(TAG, args);
    }

    /**
     * Writes to android.util.Log; installed by setDebug(true) when no printer is set.
     */
    public static class AndroidLogPrinter implements LogPrinter {
        /**
         * With no args the format is returned as is ("null" for a null format). Otherwise the
         * joined args follow after one space, e.g. ("x", 1, 2) gives "x 1 2". The format is never
         * used as a printf pattern.
         */
        private static String text(String format, Object... args) {
            if (args == null || args.length == 0) return String.valueOf(format);
            return format + " " + join(args);
        }

        /**
         * trace and verbose both go to Log.v, and notice goes to Log.i.
         */
        public void trace(String TAG, String format, Object... args) { android.util.Log.v(TAG, text(format, args)); }

        public void debug(String TAG, String format, Object... args) { android.util.Log.d(TAG, text(format, args)); }

        public void info(String TAG, String format, Object... args) { android.util.Log.i(TAG, text(format, args)); }

        public void warning(String TAG, String format, Throwable throwable, Object... args) { android.util.Log.w(TAG, text(format, args), throwable); }

        public void fatal(String TAG, String format, Throwable throwable, Object... args) { android.util.Log.e(TAG, text(format, args), throwable); }

        /**
         * There is no format here; the message is only the joined args.
         */
        public void error(String TAG, Throwable throwable, Object... args) { android.util.Log.e(TAG, join(args), throwable); }

        public void verbose(String TAG, String format, Object... args) { android.util.Log.v(TAG, text(format, args)); }

        public void notice(String TAG, String format, Object... args) { android.util.Log.i(TAG, text(format, args)); }

        public void logRaw(String TAG, String where, String content) { android.util.Log.d(TAG, where + " " + content); }
    }
}
