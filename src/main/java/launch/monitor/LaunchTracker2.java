/*
 * Follows activity lifecycle callbacks to time an app launch. When an activity is created while
 * none are alive, a new LaunchTracker is made, and later create, resume, stop and destroy calls go
 * to it until a reset clears it. As that tracker's callback, launch start and finish are forwarded
 * to AppLauncherMonitor as numbered events. The launch start time is set from the first tracker
 * and handed to every tracker made afterwards.
 */
package launch.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bralelix.component.monitor.launch.AppLauncherMonitor;
import com.taobao.monitor.impl.data.GlobalStats;

import org.jetbrains.annotations.Nullable;

public final class LaunchTracker2 implements Application.ActivityLifecycleCallbacks, LaunchCallback {

    /**
     * Activities created and not yet destroyed; 0 means the next create starts a new launch.
     */
    public int aliveActivityCount;
    /**
     * 0 until the first tracker supplies its wall start time, then reused for later trackers.
     */
    public long launchStartTime;
    public LaunchTracker pageTracker;

    public int startedActivityCount;


    @Override
    public void onLaunchStart() {
        // Two events in fixed order, 1 then 2, each with an empty key and a 0 value.
        AppLauncherMonitor.INSTANCE.dispatchLaunchEvent(1, "", 0);
        AppLauncherMonitor.INSTANCE.dispatchLaunchEvent(2, "", 0);
    }

    @Override
    public void onLaunchFinish() {
        AppLauncherMonitor.INSTANCE.dispatchLaunchEvent(3, "", 0);
    }

    @Override
    public void onLaunchReset() {
        // With the tracker gone, the lifecycle calls below forward nothing until a create starts a
        // new launch.
        this.pageTracker = null;
    }

    @Override
    public void onActivityCreated(@Nullable Activity activity, @Nullable Bundle savedInstanceState) {
        // E.g. the app's first activity, or one created after every other activity was destroyed.
        if (this.aliveActivityCount == 0) {
            LaunchTracker tracker = new LaunchTracker(this.launchStartTime);
            tracker.setCallback(this);

            if (this.launchStartTime == 0L) {
                this.launchStartTime = tracker.getWallStartTime();
            }

            pageTracker = tracker;

            String message = "launchStartTime: " + GlobalStats.launchStartTime;
        }

        LaunchTracker tracker = this.pageTracker;
        if (tracker != null) {
            // A null activity passes a null intent.
            tracker.onActivityLaunch(activity, activity != null ? activity.getIntent() : null);
        }

        // Counted after forwarding, so the count is 0 exactly when the next create should start a
        // launch.
        this.aliveActivityCount++;
    }

    @Override
    public void onActivityDestroyed(@Nullable Activity activity) {
        LaunchTracker tracker = this.pageTracker;
        if (tracker != null) {
            tracker.onFirstPageDestroyed(activity);
        }

        this.aliveActivityCount--;

    }

    @Override
    public void onActivityResumed(@Nullable Activity activity) {
        LaunchTracker tracker = this.pageTracker;
        if (tracker != null) {
            tracker.onFirstPageStart(activity);
        }
    }

    @Override
    public void onActivityStarted(@Nullable Activity activity) {
        this.startedActivityCount++;
    }

    @Override
    public void onActivityStopped(@Nullable Activity activity) {
        this.startedActivityCount--;
        LaunchTracker tracker = this.pageTracker;
        if (tracker != null) {
            tracker.onFirstPageStopped(activity);
        }
    }

    @Override
    public void onActivityPaused(@Nullable Activity activity) {
        /* do nothing */
    }

    @Override
    public void onActivitySaveInstanceState(@Nullable Activity activity, @Nullable Bundle outState) {
        /* do nothing */
    }
}
