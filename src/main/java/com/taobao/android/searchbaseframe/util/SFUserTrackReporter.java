package com.taobao.android.searchbaseframe.util;

import java.util.Map;

/**
 * Process-wide entry of the tracking reporter; does nothing until a delegate is installed.
 */
public class SFUserTrackReporter {
    private static final SFUserTrackReporter INSTANCE = new SFUserTrackReporter();
    /**
     * Null until setDelegate; every commit checks it, so calls before then are dropped, not
     * queued.
     */
    private IUserTrackReporter mDelegate;

    public static SFUserTrackReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Passing null switches reporting off again.
     */
    public void setDelegate(IUserTrackReporter delegate) {
        mDelegate = delegate;
    }

    public IUserTrackReporter getDelegate() {
        return mDelegate;
    }

    public void commitUtData(String pageName, String arg1, Map<String, String> args, int eventId) {
        if (mDelegate != null) {
            mDelegate.commitUtData(pageName, arg1, args, eventId);
        }
    }

    public void commitContextData(String scope, String argName, String content) {
        if (mDelegate != null) {
            mDelegate.commitContextData(scope, argName, content);
        }
    }
}
