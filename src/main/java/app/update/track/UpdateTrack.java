package app.update.track;

import java.util.HashMap;
import java.util.Map;

import app.info.AppVersion;
import app.track.util.TrackUtil;

/**
 * Tracking of the update dialog: the common parameters every update event carries.
 */
public class UpdateTrack {

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppVersion.getVersionCode()));
        return params;
    }

    public static void trackEvent(String eventName, Map<String, String> params) {
        TrackUtil.trackEvent(eventName, params);
    }
}
