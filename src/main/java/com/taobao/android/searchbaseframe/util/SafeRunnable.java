package com.taobao.android.searchbaseframe.util;

/**
 * A runnable whose failure is logged instead of crashing the caller.
 */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            runSafe();
        } catch (Exception e) {
            SearchLog.logE("SafeRunnable", "run error", e);
        }
    }

    public abstract void runSafe();
}
