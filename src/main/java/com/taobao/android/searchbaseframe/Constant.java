/*
 * Holds fixed bar heights and screen metrics in static fields, and maps the stored width and
 * height to the current orientation.
 */
package com.taobao.android.searchbaseframe;

import android.content.Context;
import android.content.res.Configuration;

public class Constant {
    public final static int SEARCHBAR_HEIGHT = 48;//搜索条高度
    public final static int SORTBAR_HEIGHT = 40;//排序条高度

    public static String appVersion;
    public static int screen_width;
    public static int screen_height;
    public static int status_bar_height;
    public static float screen_density;

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Stored metrics swap in landscape. With screen_width 1080 and screen_height 1920, a landscape
     * context gets logical width 1920 and height 1080.
     */
    public static int getLogicScreenWidth(Context context) {
        return isPortrait(context)?screen_width:screen_height;
    }

    public static int getLogicScreenHeight(Context context) {
        return isPortrait(context)?screen_height:screen_width;
    }
}
