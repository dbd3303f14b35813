/*
 * Crash SDK logging where only errors reach the Android log.
 */
package app.startup;

import android.util.Log;

public class CrashLog {

    /**
     * Info and warning methods are empty, so those messages are discarded.
     */
    public static void logInfo(String msg) {
    }

    public static void logWarn(String msg) {
    }

    public static void logWarnWithThrowable(String msg, Throwable t) {
    }

    public static void logError(String msg) {
        // Both error methods log under the tag "MotuCrashSDK".
        Log.e("MotuCrashSDK", msg);
    }

    public static void logErrorWithThrowable(String msg, Throwable t) {
        Log.e("MotuCrashSDK", msg, t);
    }
}
