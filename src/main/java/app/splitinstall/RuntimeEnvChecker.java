package app.splitinstall;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.base.AppGlobals;

/**
 * Whether on-demand feature modules (split installs) can be used here: the check must be switched
 * on (the router's start task does so) and the app must run as an installed app bundle, i.e. with
 * split APKs.
 */
public final class RuntimeEnvChecker {
    /**
     * volatile, so a setEnabled call on one thread is seen by checks on other threads.
     */
    private static volatile boolean enabled;

    private RuntimeEnvChecker() {
    }

    public static void setEnabled(boolean enabled) {
        RuntimeEnvChecker.enabled = enabled;
    }

    public static boolean isSplitInstallSupported() {
        // The flag is false by default, so nothing counts as supported until setEnabled(true) is
        // called.
        if (!enabled) {
            return false;
        }
        Context context = AppGlobals.getAppContext();
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        // A null context, null info or no split source dirs all give false.
        return info != null && info.splitSourceDirs != null && info.splitSourceDirs.length > 0;
    }
}
