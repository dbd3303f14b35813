/*
 * Reads this package's install time, update time and debuggable flag from the package manager,
 * returning -1 or false when they cannot be read; isNewInstall combines the two times.
 */
package app.framework.monitor.config.trace;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class PackageTimeUtil {

    public static long getFirstInstallTime(Context context) {
        // -1 marks a null context or a failed lookup, and isNewInstall relies on this sentinel.
        long ret = -1;
        try {
            if (context != null) {
                String pkgName = context.getPackageName();
                PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
                ret = pi.firstInstallTime;
            }
        } catch (Throwable t) {

        }
        return ret;
    }

    public static long getLastUpdateTime(Context context) {
        long ret = -1;
        try {
            if (context != null) {
                String pkgName = context.getPackageName();
                PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
                ret = pi.lastUpdateTime;
            }
        } catch (Throwable t) {
        }
        return ret;
    }

    public static boolean isDebuggable(Context context) {
        try {
            // A null context throws here and is caught, giving false.
            return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Throwable t) {
        }
        return false;
    }

    public static boolean isNewInstall(Context context) {
        long firstInstallTime = getFirstInstallTime(context);
        long lastUpdateTime = getLastUpdateTime(context);
        // Equal times mean the package has not been updated since it was installed; an update
        // moves lastUpdateTime past firstInstallTime and gives false.
        return firstInstallTime != -1 && lastUpdateTime != -1 && firstInstallTime == lastUpdateTime;
    }
}
