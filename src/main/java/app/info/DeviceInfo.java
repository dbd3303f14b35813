package app.info;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import app.base.AppGlobals;

/**
 * Screen facts of the device, read from the app's display metrics: its size in pixels and whether
 * it is a tablet (smallest width 600dp or more), where dialogs are kept no wider than the shorter
 * screen side.
 */
public class DeviceInfo {

    private static DisplayMetrics metrics() {
        Context context = AppGlobals.getAppContext();
        // Read on each call rather than cached, so later size changes are picked up.
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static boolean isTablet() {
        Configuration configuration = AppGlobals.getAppContext().getResources().getConfiguration();
        // Smallest width ignores orientation, so a tablet counts as one in both portrait and
        // landscape.
        return configuration.smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        // isLargeScreen and shouldLimitWidth are the same test as isTablet.
        return isTablet();
    }

    public static boolean shouldLimitWidth() {
        return isTablet();
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    public static int getHeight() {
        return getScreenHeight();
    }
}
