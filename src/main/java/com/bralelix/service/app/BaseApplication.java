package com.bralelix.service.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application base that tells its callbacks when the app goes to the foreground (the first
 * activity started) and to the background (the last started activity stopped).
 */
public class BaseApplication extends BaseCompatApplication {

    /**
     * Both methods are called on the main thread from activity lifecycle callbacks, once for each
     * change between foreground and background.
     */
    public interface AppCallback {
        void onAppForeground(Application application);

        void onAppBackground(Application application);
    }

    /**
     * Copy-on-write lets a callback add or remove callbacks while they are being notified, without
     * ConcurrentModificationException.
     */
    private final List<AppCallback> appCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Counts activities started but not yet stopped. Counting begins only when the tracker is
     * registered, so an activity already started at that moment is not counted.
     */
    private int startedActivities;
    private boolean lifecycleRegistered;

    public void addAppCallback(AppCallback callback) {
        // Null and an already-added callback are ignored, so each callback is told once per
        // change.
        if (callback != null && !appCallbacks.contains(callback)) {
            appCallbacks.add(callback);
        }
        // The tracker is registered once, on the first add (even a null one). It stays registered
        // after every callback is removed.
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
    }

    public void removeAppCallback(AppCallback callback) {
        appCallbacks.remove(callback);
    }

    private class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment: callbacks fire only on the step from 0 to 1, when the first activity
            // starts.
            if (startedActivities++ == 0) {
                for (AppCallback callback : appCallbacks) {
                    callback.onAppForeground(BaseApplication.this);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The >0 guard keeps the count from going negative when an activity that started
            // before the tracker was registered stops.
            if (startedActivities > 0 && --startedActivities == 0) {
                for (AppCallback callback : appCallbacks) {
                    callback.onAppBackground(BaseApplication.this);
                }
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    /** The app's live activities, oldest first. */
    private final List<Activity> liveActivities = new CopyOnWriteArrayList<>();

    {
        // Registered from an instance initializer, so it runs when the Application object is
        // constructed, before attachBaseContext. It sees every activity's creation.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation and removed on destruction, so the list stays in creation
                // order.
                liveActivities.add(activity);
                app.route.ActivitySupervisor.getInstance().onActivityCreated(activity);
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) {
                app.route.ActivitySupervisor.getInstance().onActivityResumed(activity);
            }
            @Override public void onActivityPaused(Activity activity) {
                app.route.ActivitySupervisor.getInstance().onActivityPaused(activity);
            }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) {
                liveActivities.remove(activity);
                app.route.ActivitySupervisor.getInstance().onActivityDestroyed(activity);
            }
        });
    }

    /** Position of the activity among the app's live activities (0 = the oldest); -1 if it is not live. */
    public static int indexOfActivity(Activity activity) {
        Application app = activity.getApplication();
        // Uses the activity's own Application. Any Application that is not a BaseApplication gives
        // -1.
        return app instanceof BaseApplication ? ((BaseApplication) app).liveActivities.indexOf(activity) : -1;
    }

    /** The live activity just below the given one (what a see-through activity shows); null if none. */
    public static Activity activityBelow(Activity activity) {
        int index = indexOfActivity(activity);
        // Index 0 (the oldest) and -1 both give null. With live [A, B, C], activityBelow(C) is B.
        return index > 0 ? ((BaseApplication) activity.getApplication()).liveActivities.get(index - 1) : null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the memory notice on to ActivitySupervisor after the framework's own handling.
        app.route.ActivitySupervisor.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level on unchanged, after the framework's own handling.
        app.route.ActivitySupervisor.getInstance().onTrimMemory(level);
    }

    // Fragment lifecycle notices from LifecycleFragment; the app registers no fragment listeners,
    // so they end here.
    public void notifyFragmentAttached(androidx.fragment.app.Fragment fragment, Activity activity) {
    }

    public void notifyFragmentCreated(androidx.fragment.app.Fragment fragment, Bundle savedInstanceState) {
    }

    public void notifyFragmentViewCreated(androidx.fragment.app.Fragment fragment, android.view.View view, Bundle savedInstanceState) {
    }

    public void notifyFragmentStarted(androidx.fragment.app.Fragment fragment) {
    }

    public void notifyFragmentResumed(androidx.fragment.app.Fragment fragment) {
    }

    public void notifyFragmentPaused(androidx.fragment.app.Fragment fragment) {
    }

    public void notifyFragmentStopped(androidx.fragment.app.Fragment fragment) {
    }

    public void notifyFragmentSaveInstanceState(androidx.fragment.app.Fragment fragment, Bundle outState) {
    }

    public void notifyFragmentDestroyed(androidx.fragment.app.Fragment fragment) {
    }

    public void notifyFragmentDetached(androidx.fragment.app.Fragment fragment) {
    }

    /** Whether an activity of the app is started (counted once app callbacks are added). */
    public boolean isForeground() {
        // Reads the tracker's count. Before the first addAppCallback the tracker is not
        // registered, so this stays false.
        return startedActivities > 0;
    }
}
