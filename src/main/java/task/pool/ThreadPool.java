/*
 * Runs submitted tasks on a ThreadPoolExecutor, wrapping each one in a PoolTask that is both the
 * queued Runnable and the caller's result handle. Before executing, a task takes one permit from
 * the core or max counter chosen by its priority value, so at most core or max such tasks execute
 * at once, and it gives the permit back afterwards. Listeners get onStart before and onFinish
 * after, either on the worker thread or posted to the main thread, and get blocks until the result
 * is stored.
 */
package task.pool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    /**
     * Counter guarded by its own monitor: acquire waits on it while count is zero, and release
     * increments it and wakes the waiters.
     */
    public static class Permits {
        public int count;

        public Permits(int count) {
            this.count = count;
        }
    }

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public final Executor executor;
    public Permits corePermits = null;
    public Permits maxPermits = null;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Example: core 0 and max 0 become 1 and 1, and core 4 with max 2 becomes 4 and 4. Threads
     * above core are dropped after 10 idle seconds.
     */
    public ThreadPool(String name, int core, int max, BlockingQueue<Runnable> workQueue) {
        if (core <= 0) {
            core = 1;
        }
        if (max <= core) {
            max = core;
        }
        executor = new ThreadPoolExecutor(core, max, 10, TimeUnit.SECONDS, workQueue, new PriorityThreadFactory(name, 10));
        corePermits = new Permits(core);
        maxPermits = new Permits(max);
    }

    public class PoolTask<T> implements Runnable, Provider<T>, Token, Comparable<PoolTask> {
        public final Task2<T> task;
        public T result;
        public boolean done;
        public final TaskListener<T> listener;
        public boolean callbackOnMain;
        // 1 = core permits, 2 = max permits, 0 = none
        public int requiredPermitType = 1;
        public int heldPermitType;

        public PoolTask(Task2<T> task, TaskListener<T> listener, boolean callbackOnMain) {
            this.task = task;
            this.listener = listener;
            this.callbackOnMain = callbackOnMain;
            // A task that supplies getPriority chooses its permit type this way, so any value
            // other than 1 or 2 makes it run without a permit.
            if (task instanceof PriorityProvider) {
                requiredPermitType = ((PriorityProvider) task).getPriority();
            }
        }

        public volatile boolean cancelled;

        public final Permits permitsFor(int type) {
            if (type == 1) return corePermits;
            else if (type == 2) return maxPermits;
            return null;
        }

        /**
         * Loops until a permit is taken or the task is cancelled; an interrupt is swallowed and
         * the loop simply waits again.
         */
        public final boolean acquire(Permits p) {
            while (true) {
                synchronized (this) {
                    if (cancelled) return false;
                }
                synchronized (p) {
                    if (p.count > 0) {
                        p.count--;
                        break;
                    } else {
                        try {
                            p.wait();
                        } catch (InterruptedException e) {
                            // Ignored
                        }
                    }
                }
            }
            synchronized (this) {
                return true;
            }
        }

        public final void release(Permits p) {
            synchronized (p) {
                p.count++;
                p.notifyAll();
            }
        }

        @Override
        public synchronized T get() {
            while (!done) {
                try {
                    this.wait();
                } catch (Exception ex) {

                }
            }
            return result;
        }

        public boolean switchPermit(int newType) {
            // The held permit is released and heldPermitType reset to 0 before the new one is
            // sought, so a refused acquire leaves the task holding nothing.
            Permits cur = permitsFor(heldPermitType);
            if (cur != null) release(cur);
            heldPermitType = 0;

            // Acquire the new permits
            Permits next = permitsFor(newType);
            if (next != null) {
                if (!acquire(next)) return false;
                heldPermitType = newType;
            }
            return true;
        }

        @Override
        public void run() {
            if (listener != null) {
                if (!callbackOnMain) {
                    listener.onStart(this);
                } else {
                    // A posted onStart runs later on the main thread and may come after execute
                    // has begun or even finished.
                    ThreadPool.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(PoolTask.this);
                        }
                    });
                }
            }

            T r = null;
            try {
                if (switchPermit(requiredPermitType)) {
                    r = task.execute(this);
                }
            } finally {
                // Result and done are set under the same lock that get waits on, and notifyAll
                // wakes every waiting get. If execute throws, this block still runs, but onFinish
                // is skipped because the exception leaves run.
                synchronized (this) {
                    switchPermit(0);
                    this.result = r;
                    this.done = true;
                    this.notifyAll();
                }
            }

            if (listener != null) {
                if (!callbackOnMain) {
                    listener.onFinish(this);
                } else {
                    ThreadPool.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(PoolTask.this);
                        }
                    });
                }
            }
        }

        @Override
        public int compareTo(PoolTask another) {
            // Ordering queues call this, so every queued task must be Comparable with the others,
            // or the cast throws ClassCastException.
            Comparable com1 = (Comparable) task;
            Comparable com2 = (Comparable) another.task;
            return com1.compareTo(com2);
        }
    }

    public interface PriorityProvider<T> extends Task2<T> {

        int getPriority();
    }

    public interface Task2<T> {
        public T execute(Token token);
    }

    public <T> Provider<T> submit(Task2<T> task, TaskListener<T> listener, boolean callbackOnMain) {
        PoolTask<T> future = new PoolTask<T>(task, listener, callbackOnMain);
        executor.execute(future);
        return future;
    }

    /**
     * Marker passed to execute; PoolTask passes itself.
     */
    public interface Token {

    }
}
