/*
 * Reads the app's versionName once, in the static initializer, from the Application held by
 * AppContext.
 */
package app.config3;

import android.content.pm.PackageInfo;

public final class AppVersion {
    public final static String version;

    static {
        String v = null;
        PackageInfo packageInfo = null;
        // Any failure, such as AppContext having no Application yet, is swallowed and leaves
        // version null for the life of the class, so AppContext must be set up before this class
        // first loads.
        try {
            packageInfo = AppContext.getInstance().getApplication().getPackageManager().
                    getPackageInfo(AppContext.getInstance().getApplication().getPackageName(), 0);
            AppContext.getInstance().getApplication().getPackageName();
        } catch (Throwable e) {
        }
        int versionCode = 0;
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        if (packageInfo != null) {
            v = packageInfo.versionName;
        }
        version = v;
    }

    public static String getVersion() {
        return version;
    }
}
