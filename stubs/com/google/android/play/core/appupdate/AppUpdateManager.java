// Stand-in for Play Core's AppUpdateManager: no Play Store, so the update info task fails and
// no update flow is started.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Task.forException(new IllegalStateException("Play Store not available"));
    }

    public boolean startUpdateFlow(AppUpdateInfo info, Activity activity, AppUpdateOptions options) {
        return false;
    }

    public Task<Void> completeUpdate() {
        return Task.forException(new IllegalStateException("Play Store not available"));
    }
}
