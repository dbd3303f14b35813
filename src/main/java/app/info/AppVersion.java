/*
 * Reads the package name, version code and version name once, when the class first loads, and
 * serves them from static fields.
 */
package app.info;

import android.content.pm.PackageInfo;

import app.base.AppGlobals;

public final class AppVersion {
    public static final int versionCode;
    public static final String versionName;
    public static final String packageName;
    static {
        PackageInfo packageInfo = null;
        try {
            // A failed lookup leaves packageInfo null, which gives version code 0 and a null
            // version name instead of an error.
            packageInfo = AppGlobals.getAppContext().getPackageManager().getPackageInfo(AppGlobals.getAppContext().getPackageName(), 0);
        } catch (Throwable t) {
        }

        // This line is outside the try, so AppGlobals must hold a context before this class loads;
        // otherwise class initialization fails.
        packageName = AppGlobals.getAppContext().getPackageName();
        versionCode = packageInfo == null ? 0 : packageInfo.versionCode;
        versionName = packageInfo == null ? null : packageInfo.versionName;
    }

    public static String getPackageName() {
        return packageName;
    }
    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }
}
