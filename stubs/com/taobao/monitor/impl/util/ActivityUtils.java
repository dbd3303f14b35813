// Stand-in for the APM SDK (com.taobao.monitor.impl.util.ActivityUtils): an activity's page name,
// its class name ("" for none).
package com.taobao.monitor.impl.util;

import android.app.Activity;

public class ActivityUtils {
    public static String getPageName(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }
}
