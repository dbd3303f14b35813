// Stand-in for the launcher SDK's ThreadPoolHelpers: pool size from the processor count.
package com.taobao.android.job.core.helper;

public final class ThreadPoolHelpers {
    private ThreadPoolHelpers() {
    }

    /** Processors times (1 + blockingFactor), at least 2. */
    public static int poolSize(double blockingFactor) {
        int cpus = Runtime.getRuntime().availableProcessors();
        return Math.max(2, (int) (cpus * (1 + blockingFactor)));
    }
}
