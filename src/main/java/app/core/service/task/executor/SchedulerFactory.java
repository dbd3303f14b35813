package app.core.service.task.executor;

/**
 * Hands out the shared default pool; create() makes a separate one.
 */
public final class SchedulerFactory {

    private static volatile Schedulers defaultScheduler;

    private SchedulerFactory() {
    }

    public static Schedulers getDefault() {
        // Double-checked locking; the volatile field makes the pool built by one thread visible to
        // the others.
        if (defaultScheduler == null) {
            synchronized (SchedulerFactory.class) {
                if (defaultScheduler == null) {
                    // One thread per core plus one, e.g. 8 cores give 9 threads.
                    defaultScheduler = new Schedulers("default-pool", Schedulers.CPU_COUNT + 1);
                }
            }
        }
        return defaultScheduler;
    }

    /**
     * getInstance, getScheduler and scheduler all return the same pool as getDefault.
     */
    public static Schedulers getInstance() {
        return getDefault();
    }

    public static Schedulers getScheduler() {
        return getDefault();
    }

    public static Schedulers scheduler() {
        return getDefault();
    }

    /**
     * Each call builds a new pool that is not shared with getDefault.
     */
    public static Schedulers create() {
        return new Schedulers("task-pool", Schedulers.CPU_COUNT + 1);
    }
}
