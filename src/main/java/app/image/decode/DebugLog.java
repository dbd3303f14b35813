/*
 * Logs a throwable at error level under its tag, only while debugEnabled is set.
 */
package app.image.decode;

import android.util.Log;

public class DebugLog {

    public static boolean debugEnabled;

    public static void logError(String tag, Throwable error, Object... extras){
        if(debugEnabled){
            Log.e(tag, tag, error);
        }
    }
}
