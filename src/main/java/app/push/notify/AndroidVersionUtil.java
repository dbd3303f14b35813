/*
 * Compares the device's SDK level with a threshold; isAndroidO checks for level 26 or higher.
 */
package app.push.notify;

import android.os.Build;

public class AndroidVersionUtil {
    public static boolean isAndroidO() {
        return isSdkAtLeast(26);
    }

    public static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
