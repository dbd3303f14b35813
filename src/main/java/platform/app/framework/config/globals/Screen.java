package platform.app.framework.config.globals;

import app.info.DeviceInfo;

/**
 * The kind of screen the app runs on, as the template pages read it.
 */
public final class Screen {

    private Screen() {
    }

    public static String getScreenTypeName() {
        // Only "tablet" or "phone" is ever returned.
        return DeviceInfo.isTablet() ? "tablet" : "phone";
    }
}
