// Stand-in for Play Core's AppUpdateManagerFactory. The app here is not installed from the Play
// Store: the update state cannot be had, so getAppUpdateInfo fails.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
