// Stand-in for the UT analytics SDK (module.appstatus.UTAppStatusMonitor): counts started
// activities to tell foreground from background.
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class UTAppStatusMonitor implements Application.ActivityLifecycleCallbacks {
    private static final UTAppStatusMonitor INSTANCE = new UTAppStatusMonitor();
    private int started;

    public static UTAppStatusMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInForeground() {
        return started > 0;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public synchronized void onActivityStopped(Activity activity) {
        if (started > 0) started--;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
