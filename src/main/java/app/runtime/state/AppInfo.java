/*
 * Holds app resources and name in static fields, exposed through the singleton's getters.
 */
package app.runtime.state;

import android.content.res.Resources;

import org.jetbrains.annotations.Nullable;

/**
 * APP 信息
 */
public final class AppInfo {

    public static final AppInfo INSTANCE = new AppInfo();

    /**
     * Static fields default to null, so both getters return null until something assigns them.
     */
    public static Resources resources;

    public static String appName;

    @Nullable
    public final Resources getResources() {
        return resources;
    }

    @Nullable
    public final String getAppName() {
        return appName;
    }
}
