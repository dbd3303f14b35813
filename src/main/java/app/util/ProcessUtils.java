package app.util;

import android.content.Context;

/**
 * The process checks under the names the launch code uses; see ProcessUtils2.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String myProcessName(Context context) {
        return ProcessUtils2.getProcessName(context);
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils2.isMainProcess(context);
    }
}
