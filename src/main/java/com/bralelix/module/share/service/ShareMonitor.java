package com.bralelix.module.share.service;

import app.util.Logger;

/** Traces the share panel's life. */
public final class ShareMonitor {
    /**
     * Stateless; the shared instance only writes log lines under the ShareMonitor tag.
     */
    public static final ShareMonitor INSTANCE = new ShareMonitor();

    public void traceShareFragmentOnCreate() {
        Logger.i("ShareMonitor", "share panel created");
    }

    public void traceShareFragmentOnResume() {
        Logger.i("ShareMonitor", "share panel resumed");
    }
}
