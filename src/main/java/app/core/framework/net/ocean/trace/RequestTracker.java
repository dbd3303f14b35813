package app.core.framework.net.ocean.trace;

import app.util.Logger;

/** Notes that an answer came with a response header (for the request trace). */
public final class RequestTracker {
    /**
     * volatile, so any thread sees the last write. Only the latest time is kept.
     */
    private static volatile long lastHeaderTime;

    private RequestTracker() {
    }

    public static void recordHeader() {
        lastHeaderTime = System.currentTimeMillis();
        Logger.d("RequestTracker", "response header at " + lastHeaderTime);
    }
}
