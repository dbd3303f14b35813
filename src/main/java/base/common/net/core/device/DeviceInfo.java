package base.common.net.core.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts of the device, read once at network start.
 */
public class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
