/*
 * Listens for local broadcasts about settings, login and logout, and reports each one as an
 * active-device trace through AlgTrackActiveDeviceService, labelled "setting", "login" or
 * "logout". On login it also sets the UT global property "__loginId" from the current user's id,
 * and on logout it removes that property. registerReceiver has to run before any broadcast can
 * reach the shared static receiver.
 */
package app.monitor.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralelix.global.arch.component.trackactivedevice.AlgTrackActiveDeviceService;
import com.oblalio.module.user.service.IUserService;
import com.oblalio.module.user.service.pojo.LoginUserInfo;
import com.ut.mini.UTAnalytics;

import app.service.ServiceLocator;
import app.base.AppGlobals;

/**
 * Reports settings, login and logout broadcasts for active device tracking
 * and binds the UT login id.
 */
public class LoginStateTracker {

    /**
     * A single static instance is used, so the object that registerReceiver hands to
     * LocalBroadcastManager is the same one that handles every broadcast.
     */
    public static final BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing intent or an empty action reports nothing and leaves the UT property as it
            // was.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            String action = intent.getAction();
            if ("language_changed_broadcast_event".equals(action)
                    || "country_changed_broadcast_event".equals(action)
                    || "currency_changed_broadcast_event".equals(action)) {
                trackLoginAction("setting");
            } else if ("action_on_user_login".equals(action)
                    || "action_on_refreshtoken_sucess".equals(action)) {
                // The trace is sent before the user lookup, so it is reported even when
                // IUserService cannot be located.
                trackLoginAction("login");
                // 设置UT的loginId
                // set the loginId of UT.
                IUserService userService = ServiceLocator.getServiceInstance(IUserService.class);
                if (userService != null) {
                    LoginUserInfo userInfo = userService.getCurUserInfo();
                    if (userInfo != null && userInfo.getBaseInfo() != null) {
                        // The id is stored in its String.valueOf form, so an id of 42 becomes
                        // "42".
                        UTAnalytics.getInstance().getDefaultTracker()
                                .setGlobalProperty("__loginId",
                                        String.valueOf(userInfo.getBaseInfo().getUserId()));
                    } else {
                        // Without user info or base info, any earlier "__loginId" is removed, so
                        // UT no longer carries a previous user's id.
                        UTAnalytics.getInstance().getDefaultTracker()
                                .removeGlobalProperty("__loginId");
                    }
                }
            } else if ("action_on_user_logout".equals(action)) {
                trackLoginAction("logout");
                // 清除UT的loginId
                // clear the loginId of UT.
                UTAnalytics.getInstance().getDefaultTracker()
                        .removeGlobalProperty("__loginId");
            }
        }
    };

    public static void trackLoginAction(String action) {
        // track device trace.
        trackActiveDevice(action);
    }

    public static void trackActiveDevice(String action) {
        AlgTrackActiveDeviceService activeDeviceService = ServiceLocator.getServiceInstance(AlgTrackActiveDeviceService.class);
        // Every trace sends the same first three arguments; only the last one, the action label,
        // changes.
        activeDeviceService.active("mtop.global.ug.member.device.trace", "1.0", "shopapp", action);
    }

    public static void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("language_changed_broadcast_event");
        filter.addAction("country_changed_broadcast_event");
        filter.addAction("currency_changed_broadcast_event");

        filter.addAction("action_on_user_login");
        filter.addAction("action_on_user_logout");
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent through
        // LocalBroadcastManager in this process reach it.
        LocalBroadcastManager.getInstance(AppGlobals.getAppContext()).registerReceiver(loginStateReceiver, filter);
    }
}
