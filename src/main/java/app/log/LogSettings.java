package app.log;

import android.text.TextUtils;
import android.util.Log;

import app.util.Logger;

/**
 * The app log's tag and level, set at start; commit installs a printer with them into Logger.
 * Level 0 prints every message, level 1 leaves out trace, verbose and debug.
 */
public final class LogSettings {
    private static String tag = "Welteria";
    private static int level = 1;

    private LogSettings() {
    }

    public static void setTag(String logTag) {
        if (logTag != null && !logTag.isEmpty()) {
            tag = logTag;
        }
    }

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static String getTag() {
        return tag;
    }

    public static int getLevel() {
        return level;
    }

    public static void commit() {
        Logger.setPrinter(new Printer(tag, level));
    }

    private static final class Printer implements Logger.LogPrinter {
        private final String tag;
        private final int level;

        Printer(String tag, int level) {
            this.tag = tag;
            this.level = level;
        }

        private static String format(String format, Object... args) {
            if (format == null) {
                return "";
            }
            if (args == null || args.length == 0) {
                return format;
            }
            try {
                return String.format(format, args);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder(format);
                for (Object arg : args) {
                    builder.append(' ').append(arg);
                }
                return builder.toString();
            }
        }

        private void print(int priority, String subTag, String message, Throwable throwable) {
            if (level > 0 && priority < Log.INFO) {
                return;
            }
            String line = subTag + ": " + message;
            if (throwable != null) {
                line += '\n' + Log.getStackTraceString(throwable);
            }
            Log.println(priority, tag, line);
        }

        @Override
        public void trace(String TAG, String format, Object... args) {
            print(Log.VERBOSE, TAG, format(format, args), null);
        }

        @Override
        public void debug(String TAG, String format, Object... args) {
            print(Log.DEBUG, TAG, format(format, args), null);
        }

        @Override
        public void info(String TAG, String format, Object... args) {
            print(Log.INFO, TAG, format(format, args), null);
        }

        @Override
        public void warning(String TAG, String format, Throwable throwable, Object... args) {
            print(Log.WARN, TAG, format(format, args), throwable);
        }

        @Override
        public void fatal(String TAG, String format, Throwable throwable, Object... args) {
            print(Log.ASSERT, TAG, format(format, args), throwable);
        }

        @Override
        public void error(String TAG, Throwable throwable, Object... args) {
            print(Log.ERROR, TAG, args == null ? "" : TextUtils.join(" ", args), throwable);
        }

        @Override
        public void verbose(String TAG, String format, Object... args) {
            print(Log.VERBOSE, TAG, format(format, args), null);
        }

        @Override
        public void notice(String TAG, String format, Object... args) {
            print(Log.INFO, TAG, format(format, args), null);
        }

        @Override
        public void logRaw(String TAG, String where, String content) {
            print(Log.DEBUG, TAG, where + " " + content, null);
        }
    }
}
