// Stand-in for the foundation SDK's com.alibaba.aliexpress.foundation.track.UserTrackUtil (outside
// SDK): custom events go to the UT analytics stand-in's log.
package com.alibaba.aliexpress.foundation.track;

import android.util.Log;

import java.util.Map;

public final class UserTrackUtil {
    private UserTrackUtil() {
    }

    public static void commitEvent(String eventName, Map<String, String> params) {
        Log.i("UserTrackUtil", eventName + " " + params);
    }
}
