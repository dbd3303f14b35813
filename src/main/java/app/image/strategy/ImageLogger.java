/*
 * Routes formatted log lines either to TLog through AdapterForTLog or to android.util.Log,
 * dropping lines below a threshold. The threshold is an index into levelChars. It is fixed lazily
 * on the first isLoggable call from the TLog level, or set directly by setLogLevel. Each logging
 * method checks it before formatting the message.
 */
package app.image.strategy;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

public class ImageLogger {

    public static Integer logLevel = null;
    /**
     * Ordered from most to least verbose; a level is logged when its index is at least logLevel. L
     * sits past E, so a threshold of L silences all four logging methods.
     */
    public static final char[] levelChars = {'V', 'D', 'I', 'W', 'E', 'L'};
    public static boolean tlogEnabled = AdapterForTLog.isValid();
    public static int levelIndex(char level) {
        for (int i = 0; i < levelChars.length; i++) {
            if (levelChars[i] == level) return i;
        }
        return -1;
    }

    /**
     * Computed only once. With TLog, an empty level gives L, and a first letter not in levelChars
     * gives -1, which lets everything through. Changing tlogEnabled later does not recompute the
     * threshold.
     */
    public static boolean isLoggable(char level) {
        if (logLevel == null) {
            if (tlogEnabled) {
                String tlog_level = AdapterForTLog.getLogLevel();
                logLevel = levelIndex(TextUtils.isEmpty(tlog_level) ? 'L' : tlog_level.charAt(0));
            } else {
                logLevel = levelIndex('V');
            }
        }
        return levelIndex(level) >= logLevel;
    }

    public static String format(String format, Object... args) {
        // A null locale means no localization is applied to the format.
        return String.format(null, format, args);
    }

    public static void setTlogEnabled(boolean enabled) {
        tlogEnabled = enabled;
    }

    /**
     * Maps Android priority constants to the matching index. Any other value, such as Log.ASSERT,
     * leaves the threshold unchanged.
     */
    public static void setLogLevel(int androidLevel) {
        switch (androidLevel) {
            case Log.VERBOSE:
                logLevel = levelIndex('V');
                break;
            case Log.DEBUG:
                logLevel = levelIndex('D');
                break;
            case Log.INFO:
                logLevel = levelIndex('I');
                break;
            case Log.WARN:
                logLevel = levelIndex('W');
                break;
            case Log.ERROR:
                logLevel = levelIndex('E');
                break;
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (isLoggable('E')) {
            if (tlogEnabled) {
                AdapterForTLog.loge(tag, format(format, args));
            } else {
                Log.e(tag, format(format, args));
            }
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (isLoggable('W')) {
            if (tlogEnabled) {
                AdapterForTLog.logw(tag, format(format, args));
            } else {
                Log.w(tag, format(format, args));
            }
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (isLoggable('I')) {
            if (tlogEnabled) {
                AdapterForTLog.logi(tag, format(format, args));
            } else {
                Log.i(tag, format(format, args));
            }
        }
    }

    public static void debug(String tag, String format, Object... args) {
        if (isLoggable('D')) {
            if (tlogEnabled) {
                AdapterForTLog.logd(tag, format(format, args));
            } else {
                Log.d(tag, format(format, args));
            }
        }
    }
}
