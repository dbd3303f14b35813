/*
 * Reports the system notification permission state to analytics each time it is called, and
 * reports a change when that state differs from the one the previous call saved. It reads the
 * state through NotificationManagerCompat and sends a current-state event tagged with the device
 * id. It then compares the state with the string saved under "areNotificationsEnabled" and
 * overwrites that string, so the next call compares against this one.
 */
package app.push.status;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.base.AppGlobals;
import app.device.DeviceIdProvider;
import app.prefs.PreferenceManager2;
import app.track.util.TrackUtil;
import app.util.Logger;

import java.util.HashMap;

public class NotificationStatusTracker {
    public static String TAG = "NotificationStatusTracker";

    public static void trackPushStatus() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", DeviceIdProvider.getUtdid(AppGlobals.getAppContext()));
            boolean currStatus = NotificationManagerCompat.from(AppGlobals.getAppContext()).areNotificationsEnabled();

            if (currStatus) {
                TrackUtil.trackEvent("EVENT_CURR_PUSH_ENABLED", params);
                Logger.info(TAG, "EVENT_CURR_PUSH_ENABLED");
            } else {
                TrackUtil.trackEvent("EVENT_CURR_PUSH_DISABLED", params);
                Logger.info(TAG, "EVENT_CURR_PUSH_DISABLED");
            }

            String preStatusStr = PreferenceManager2.getInstance().getString("areNotificationsEnabled", "");
            // An empty string means no earlier call has saved a state, so the first run sends only
            // the current-state event.
            if (!TextUtils.isEmpty(preStatusStr) && Boolean.parseBoolean(preStatusStr) != currStatus) { // 如果本地存储存在系统通知开关状态，上次启动的时候的通知权限跟当前不一致
                if (currStatus) {
                    // 上次未授权 -> 当前授权
                    TrackUtil.trackEvent("EVENT_PUSH_DISABLED_TO_ENABLED", params);
                } else {
                    // 上次授权 -> 当前未授权
                    TrackUtil.trackEvent("EVENT_PUSH_ENABLED_TO_DISABLED", params);
                }
            }

            // This runs after the comparison. Saving first would make the stored and current
            // values always equal.
            PreferenceManager2.getInstance().putString("areNotificationsEnabled", String.valueOf(currStatus));
            String saveMessage = "save areNotificationsEnabled:" + currStatus;
        } catch (Exception e) {}
    }
}
