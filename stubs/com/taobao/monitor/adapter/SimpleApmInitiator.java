// Stand-in for the APM SDK (com.taobao.monitor.adapter.SimpleApmInitiator): keeps the start
// parameters and watches the activities: each resumed activity is drawn (1), displayed (2) and
// usable (3) once its first frame is drawn; the first started activity brings the app to the
// foreground (2), the last stopped one sends it to the background (1); GlobalStats keeps the
// start time and the last resumed activity.
package com.taobao.monitor.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.taobao.application.common.ApmManager;
import com.taobao.monitor.impl.data.GlobalStats;

import java.util.HashMap;
import java.util.Map;

public class SimpleApmInitiator {
    private static final Map<String, Object> PARAMS = new HashMap<>();

    public void init(Application application, HashMap<String, Object> params) {
        if (application == null) {
            return;
        }
        PARAMS.clear();
        PARAMS.putAll(params);
        GlobalStats.launchStartTime = System.currentTimeMillis();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    ApmManager.notifyEvent(2);
                }
            }

            public void onActivityStopped(Activity activity) {
                if (--started == 0) {
                    ApmManager.notifyEvent(1);
                }
            }

            public void onActivityResumed(Activity activity) {
                String page = activity.getClass().getName();
                GlobalStats.lastTopActivity = page;
                activity.getWindow().getDecorView().post(() -> {
                    ApmManager.notifyPageChanged(page, 1, SystemClock.uptimeMillis());
                    ApmManager.notifyPageChanged(page, 2, SystemClock.uptimeMillis());
                    ApmManager.notifyPageChanged(page, 3, SystemClock.uptimeMillis());
                });
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The parameters the app started the APM with (device id, app key, version, process...). */
    public static Map<String, Object> getParams() {
        return PARAMS;
    }
}
