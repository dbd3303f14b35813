package app.common.component.launch.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bralelix.component.monitor.launch.AppLauncherMonitor;

/**
 * Watches the launch's activities for the launch monitor: when the first activity has drawn its
 * first frame, the first-frame node (4) is dispatched, once per process.
 */
public final class TrackPage implements Application.ActivityLifecycleCallbacks {

    private boolean firstFrameDrawn;

    @Override
    public void onActivityResumed(Activity activity) {
        if (firstFrameDrawn) {
            return;
        }
        firstFrameDrawn = true;
        // A runnable posted to the decor view runs after the window's first traversal.
        activity.getWindow().getDecorView().post(
                () -> AppLauncherMonitor.INSTANCE.dispatchLaunchEvent(4, "", 0));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
