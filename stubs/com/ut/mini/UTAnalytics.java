// Stand-in for the UT analytics SDK (com.ut.mini.UTAnalytics): one default tracker that records
// every hit in memory (see UTTracker.getSentHits), nothing is uploaded.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private UTTracker defaultTracker = new UTTracker();
    private Application application;
    private boolean autoPageTrack = true;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public void setDefaultTracker(UTTracker tracker) {
        this.defaultTracker = tracker;
    }

    public void setAppApplicationInstance(Application application) {
        this.application = application;
    }

    private IUTApplication utApplication;

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.application = application;
        this.utApplication = utApplication;
    }

    public IUTApplication getUTApplication() {
        return utApplication;
    }

    public Application getApplication() {
        return application;
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }

    public boolean isAutoPageTrack() {
        return autoPageTrack;
    }

    public void registerPlugin(Object plugin) {
    }
}
