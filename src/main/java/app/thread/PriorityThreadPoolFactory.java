package app.thread;

/**
 * Hands out the process-wide default {@link PriorityThreadPool}.
 */
public final class PriorityThreadPoolFactory {
    private static volatile PriorityThreadPool defaultPool;

    private PriorityThreadPoolFactory() {
    }

    public static PriorityThreadPool getDefaultThreadPool() {
        // Double-checked locking; volatile makes the pool built on one thread fully visible to the
        // others.
        if (defaultPool == null) {
            synchronized (PriorityThreadPoolFactory.class) {
                if (defaultPool == null) {
                    // The pool has at least two threads, even on a single-core device.
                    defaultPool = new PriorityThreadPool("default-pool",
                            Math.max(2, Runtime.getRuntime().availableProcessors()));
                }
            }
        }
        return defaultPool;
    }
}
