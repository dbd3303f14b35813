// Stand-in for the UT analytics SDK (module.process.MultiProcessManager): holds the adapter; a UI
// sub process gets the adapter's sub-process tracker as the default tracker.
package com.ut.mini.module.process;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

public class MultiProcessManager {
    private static volatile AbsMultiProcessAdapter adapter;

    public static void setMultiProcessAdapter(AbsMultiProcessAdapter multiProcessAdapter) {
        adapter = multiProcessAdapter;
        if (adapter == null) return;
        if (adapter.isUiSubProcess()) {
            try {
                UTTracker tracker = adapter.getSubProcessUTTrackerClass().getDeclaredConstructor().newInstance();
                UTAnalytics.getInstance().setDefaultTracker(tracker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            adapter.registerActivityLifecycleCallbacks();
        }
    }

    public static AbsMultiProcessAdapter getMultiProcessAdapter() {
        return adapter;
    }
}
