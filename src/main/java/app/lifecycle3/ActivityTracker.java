/*
 * Holds weak references to activities in a singleton list and reports the topmost one that is
 * still alive, walking from the end of the list and skipping entries whose activity has been
 * collected.
 */
package app.lifecycle3;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityTracker {
    public static final ActivityTracker instance = new ActivityTracker();
    public final ArrayList<WeakReference<Activity>> activities = new ArrayList();
    /**
     * Read-only view backed by activities, so it reflects every later change to that list.
     */
    public final List<WeakReference<Activity>> activityView = Collections.unmodifiableList(activities);

    public ActivityTracker() {
        new CopyOnWriteArrayList<>();
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Returns the last entry whose referent is still alive, or null when the list is empty or
     * every reference has been cleared.
     */
    public Activity getTopActivity() {
        if (activityView.isEmpty()) {
            return null;
        }
        for (int count = activityView.size() - 1; count >= 0; count--) {
            Activity activity = activityView.get(count).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }
}
