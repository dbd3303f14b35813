package app.core.service.task.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A pool of worker threads that runs tasks by priority (higher type first; equal types in
 * submission order when fifo, else newest first) and tells a FutureListener when each starts and
 * is done.
 */
public class Schedulers implements Executor {

    /**
     * Read once when the class loads.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Shared by every pool; it gives each task its submission order for breaking ties.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final ThreadPoolExecutor executor;

    /**
     * Priority class of a submitted task.
     */
    public static class TaskPriorityBase {
        /**
         * All three built-in classes are fifo; newest-first needs a TaskPriorityBase built with
         * fifo false.
         */
        public static final TaskPriorityBase BACKGROUND = new TaskPriorityBase(-1, true);
        public static final TaskPriorityBase NORMAL = new TaskPriorityBase(0, true);
        public static final TaskPriorityBase HIGH = new TaskPriorityBase(1, true);

        public final int type;
        public final boolean fifo;

        public TaskPriorityBase(int type, boolean fifo) {
            this.type = type;
            this.fifo = fifo;
        }
    }

    public Schedulers(String name, int threads) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            // Thread names run "<name>-1", "<name>-2" and so on, e.g. "default-pool-1".
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the process alive on their own.
            t.setDaemon(true);
            return t;
        };
        // Core size equals max size and the queue is unbounded, so the pool never grows past
        // threads and never rejects. Priority order only applies to tasks that wait in the queue;
        // a task submitted while a thread can be started runs at once.
        executor = new ThreadPoolExecutor(threads, threads, 10, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), factory);
        // Idle threads, core ones included, exit after 10 seconds, so an unused pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public <T> TaskFuture<T> submit(AsyncTasks.Task<T> task) {
        return submit(task, null, TaskPriorityBase.NORMAL);
    }

    public <T> TaskFuture<T> submit(AsyncTasks.Task<T> task, TaskPriorityBase priority) {
        return submit(task, null, priority);
    }

    public <T> TaskFuture<T> submit(AsyncTasks.Task<T> task, FutureListener<T> listener) {
        return submit(task, listener, TaskPriorityBase.NORMAL);
    }

    public <T> TaskFuture<T> submit(AsyncTasks.Task<T> task, FutureListener<T> listener, TaskPriorityBase priority) {
        // A null priority runs as NORMAL.
        Worker<T> worker = new Worker<>(task, listener, priority == null ? TaskPriorityBase.NORMAL : priority);
        executor.execute(worker);
        return worker;
    }

    public <T> TaskFuture<T> schedule(AsyncTasks.Task<T> task) {
        return submit(task);
    }

    /**
     * Runs the task and, when mainThread is set, tells the listener on the main thread.
     */
    public <T> TaskFuture<T> schedule(AsyncTasks.Task<T> task, FutureListener<T> listener, boolean mainThread) {
        // With mainThread set and a null listener, the wrapper posts nothing.
        return submit(task, mainThread ? new MainThreadListener<>(listener) : listener, TaskPriorityBase.NORMAL);
    }

    public <T> TaskFuture<T> execute(AsyncTasks.Task<T> task) {
        return submit(task);
    }

    @Override
    public void execute(Runnable command) {
        // Wrapped so the PriorityBlockingQueue only ever holds Workers, which it needs to compare;
        // the result is null.
        submit(context -> {
            command.run();
            return null;
        });
    }

    private static final class MainThreadListener<T> implements FutureListener<T> {
        /**
         * One Handler on the main looper for all wrappers; callbacks of one task arrive in the
         * order they were posted.
         */
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final FutureListener<T> listener;

        MainThreadListener(FutureListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onFutureStart(TaskFuture<T> future) {
            // Posted, not called, so the main thread may get these after get() has already
            // returned on another thread.
            if (listener != null) MAIN.post(() -> listener.onFutureStart(future));
        }

        @Override
        public void onFutureDone(TaskFuture<T> future) {
            if (listener != null) MAIN.post(() -> listener.onFutureDone(future));
        }

        @Override
        public void onFutureCancelled(TaskFuture<T> future) {
            if (listener != null) MAIN.post(() -> listener.onFutureCancelled(future));
        }
    }

    private static final class Worker<T> implements Runnable, TaskFuture<T>, AsyncTasks.TaskContext, Comparable<Worker<?>> {
        private final AsyncTasks.Task<T> task;
        private final FutureListener<T> listener;
        private final TaskPriorityBase priority;
        /**
         * Taken at construction, which is submission time.
         */
        private final long order = SEQUENCE.getAndIncrement();
        /**
         * Volatile because run reads it without holding the lock.
         */
        private volatile boolean cancelled;
        private boolean done;
        private T result;

        Worker(AsyncTasks.Task<T> task, FutureListener<T> listener, TaskPriorityBase priority) {
            this.task = task;
            this.listener = listener;
            this.priority = priority;
        }

        @Override
        public void run() {
            T r = null;
            // When cancelled before it starts, the task never runs and onFutureStart is not
            // called; the future still becomes done with a null result.
            if (!cancelled) {
                if (listener != null) listener.onFutureStart(this);
                try {
                    r = task.run(this);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Set under the lock, then notifyAll wakes every thread blocked in get or waitDone.
            synchronized (this) {
                result = r;
                done = true;
                notifyAll();
            }
            if (listener != null) {
                // Also fires when cancel came while the task was running; the task's result is
                // kept in that case.
                if (cancelled) listener.onFutureCancelled(this);
                listener.onFutureDone(this);
            }
        }

        @Override
        public synchronized void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return done;
        }

        @Override
        public synchronized T get() {
            waitDone();
            return result;
        }

        @Override
        public synchronized void waitDone() {
            // A loop, so a spurious wakeup waits again.
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        @Override
        public int compareTo(Worker<?> other) {
            // Higher type first: HIGH (1) before NORMAL (0) before BACKGROUND (-1).
            if (priority.type != other.priority.type) {
                return priority.type > other.priority.type ? -1 : 1;
            }
            int byOrder = Long.compare(order, other.order);
            // Ties go by submission order, e.g. with orders 5 and 7, 5 runs first when fifo and 7
            // first otherwise.
            return priority.fifo ? byOrder : -byOrder;
        }
    }
}
