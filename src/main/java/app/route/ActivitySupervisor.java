/*
 * Keeps a process-wide record of live activities in per-class lists keyed by class name. It also
 * records the tokens of the last created, paused and resumed activities and the latest memory
 * signals. The on* methods take the matching lifecycle and memory callbacks: creation appends to a
 * list and destruction removes from it. As a result, the last element of each list is the newest
 * live instance of that class, which the top-lookups read. dump joins the recorded state into one
 * string.
 */
package app.route;

import android.app.Activity;
import android.content.ComponentCallbacks2;

import androidx.annotation.MainThread;

import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitySupervisor {

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	public static volatile ActivitySupervisor instance;
	/**
	 * Set only by onLowMemory; no method in this class clears it.
	 */
	public boolean lowMemory;
	String LOG_TAG = "Route.ActivitySupervisor";
	/**
	 * Each list is in creation order, newest last. The map and lists are not synchronized, so the
	 * methods that change them are marked for the main thread.
	 */
	public HashMap<String, ArrayList<Activity>> activityStacks = new HashMap<>();

	public static ActivitySupervisor getInstance() {
		if (instance == null) {
			synchronized (ActivitySupervisor.class) {
				if (instance == null) {
					instance = new ActivitySupervisor();
				}
			}
		}
		return instance;
	}

	public String mLastCreatedActivityToken;
	public String mLastPausedActivityToken;
	public String mResumedActivityToken;

	public String dump() {
		String dumpInfo = "mLastCreatedActivityToken:" + mLastCreatedActivityToken + ","
				+ "mLastPausedActivityToken:" + mLastPausedActivityToken + ","
				+ "mResumedActivityToken:" + mResumedActivityToken + ","
				+ "mLowMemory:" + lowMemory + ","
				+ "mTrimMemoryLevel:" + trimLevelName(mTrimMemoryLevel);
		Logger.verbose(LOG_TAG, "dump:" + dumpInfo);
		return dumpInfo;
	}

	/**
	 * The activity's class name and its id, e.g. "app.MainActivity#12345".
	 */
	public final String activityToken(Activity activity) {
		return activity.getClass().getName() + '#' + activityId(activity);
	}

	/**
	 * Returns an empty string when type is null or unknown, its list is empty, or its last entry
	 * is null. Example: create A, then B, of one class; the top is B. Destroy B and the top is A
	 * again.
	 */
	public String topActivityToken(String type) {
		if (type != null && activityStacks.containsKey(type)) {
			ArrayList<Activity> mActivities = activityStacks.get(type);
			if (mActivities != null && mActivities.size() > 0) {
				Activity activity = mActivities.get(mActivities.size() - 1);
				if (activity != null) {
					return activityToken(activity);
				}
			}
		}
		return "";
	}

	/**
	 * The activity instance's identity hash code, which tells two live activities of one class apart.
	 */
	public final Long activityId(Activity activity) {
		return (long) System.identityHashCode(activity);
	}

	/**
	 * Same lookup as topActivityToken, but returns the identity-based id, or null where that
	 * method returns an empty string.
	 */
	public Long topActivityId(String type) {
		if (type != null && activityStacks.containsKey(type)) {
			ArrayList<Activity> mActivities = activityStacks.get(type);
			if (mActivities != null && mActivities.size() > 0) {
				Activity activity = mActivities.get(mActivities.size() - 1);
				if (activity != null) {
					return activityId(activity);
				}
			}
		}
		return null;
	}

	@MainThread
	public void onActivityCreated(Activity activity) {
		mLastCreatedActivityToken = activityToken(activity);
		Logger.verbose(LOG_TAG, "onCreate mLastCreatedActivityToken: " + mLastCreatedActivityToken);
		// The first instance of a class starts a new list; later instances are appended, which
		// keeps creation order.
		if (!activityStacks.containsKey(activity.getClass().getName())) {
			ArrayList<Activity> activities = new ArrayList<Activity>();
			activities.add(activity);
			activityStacks.put(activity.getClass().getName(), activities);
		} else {
			ArrayList<Activity> mActivities = activityStacks.get(activity.getClass().getName());
			if (mActivities != null) {
				mActivities.add(activity);
			}
		}
		Logger.verbose(LOG_TAG, "onCreate add ActivityToken: " + activityToken(activity));
	}

	@MainThread
	public void onActivityDestroyed(Activity activity) {
		if (activityStacks.containsKey(activity.getClass().getName())) {
			ArrayList<Activity> mActivities = activityStacks.get(activity.getClass().getName());
			if (mActivities != null) {
				// Removes by equality and leaves the key in place even when its list empties; the
				// top-lookups treat an empty list as having no activity.
				mActivities.remove(activity);
			}
		}
		Logger.verbose(LOG_TAG, "onDestroy remove ActivityToken: " + activityToken(activity));
	}

	public void onLowMemory() {
		lowMemory = true;
		Logger.verbose(LOG_TAG, "onLowMemory");
	}

	public void onActivityPaused(Activity activity) {
		mLastPausedActivityToken = activityToken(activity);
		Logger.verbose(LOG_TAG, "onPause mLastPausedActivityToken: " + mLastPausedActivityToken);
	}

	public void onActivityResumed(Activity activity) {
		mResumedActivityToken = activityToken(activity);
		Logger.verbose(LOG_TAG, "onResume mResumedActivityToken: " + mResumedActivityToken);
	}

	public int mTrimMemoryLevel;

	public void onTrimMemory(int level) {
		mTrimMemoryLevel = level;
		Logger.verbose(LOG_TAG, "onTrimMemory mTrimMemoryLevel: " + mTrimMemoryLevel);
	}

	/**
	 * Any level not listed here yields an empty string, including the default 0 before the first
	 * onTrimMemory call.
	 */
	public final String trimLevelName(int level) {

		if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
			return "TRIM_MEMORY_RUNNING_LOW";
		} else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
			return "TRIM_MEMORY_RUNNING_MODERATE";
		} else if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
			return "TRIM_MEMORY_BACKGROUND";
		} else if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
			return "TRIM_MEMORY_MODERATE";
		} else if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
			return "TRIM_MEMORY_COMPLETE";
		} else if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
			return "TRIM_MEMORY_UI_HIDDEN";
		} else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
			return "TRIM_MEMORY_RUNNING_CRITICAL";
		}

		return "";
	}

}
