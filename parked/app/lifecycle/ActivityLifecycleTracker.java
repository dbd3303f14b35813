/*
 * Hands newly created activities to a LifecycleHandler and later stops it. onActivityCreated
 * starts the handler only while it holds no activity, counting at most two starts.
 * onActivityStopped calls stop only after exactly two starts and while the handler has a session.
 * The other callbacks do nothing.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities given to the handler; it never exceeds 2, so once it reaches 2 no
     * further activity is started.
     */
    public short createdCount = 0;
    public LifecycleHandler listener = null;

    public ActivityLifecycleTracker(LifecycleHandler listener){
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // at most two activities are handed to the handler
        if(createdCount < 2 && listener != null){
            // An activity created while the handler still holds one is skipped and not counted.
            if(listener.activity == null) {
                listener.start(activity);
                createdCount++;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // With fewer than two starts, stop is not called; e.g. after a single start, stops are
        // ignored.
        if(createdCount == 2 && listener != null){
            if(listener.session != null){
                listener.stop();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
