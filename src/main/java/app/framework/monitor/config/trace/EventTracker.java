/*
 * Sends tracking events through TrackUtil after stamping the parameter map with whether the
 * running application is debuggable; every failure is swallowed, so tracking never throws into the
 * caller.
 */
package app.framework.monitor.config.trace;

import app.config3.AppContext;
import app.track.util.TrackUtil;

import java.util.Map;

public class EventTracker {

    public static boolean isDebugMode() {
        try {
            return PackageTimeUtil.isDebuggable(AppContext.getInstance().getApplication());
        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * Writes the flag into the caller's own map, so the caller sees the added "isDebug" entry
     * afterwards; a null map goes to TrackUtil without it.
     */
    public static void reportEvent(String eventId, Map<String, String> params) {
        try {
            if (params != null) {
                params.put("isDebug", "" + isDebugMode());
            }
            TrackUtil.trackEvent(eventId, params);
        } catch (Throwable t) {

        }
    }

    public static void trackEvent(String eventId, Map<String, String> params) {
        reportEvent(eventId, params);
    }

    public static void track(String eventId, Map<String, String> params) {
        reportEvent(eventId, params);
    }
}
