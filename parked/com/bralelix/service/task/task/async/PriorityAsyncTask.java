/*
 * Runs tasks on a shared thread pool whose work queue orders waiting work by an integer priority,
 * with an optional serial executor that feeds that pool one task at a time. Each task holds a
 * FutureTask, a cancellation flag and a status. Results and progress come back through a Handler
 * message carrying a TaskMessage, which is routed to finish or onProgressUpdate. finish picks the
 * cancelled or the normal callback using the flag that cancel sets, then reports the task to its
 * TaskManager and marks it FINISHED.
 */
package com.bralelix.service.task.task.async;

import android.os.Handler;
import android.os.Message;

import app.task2.manager.TaskManager;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PriorityAsyncTask<Params, Progress, Result> {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    
    /**
     * Sizes scale with the core count; for example, 4 cores give a core size of 5 and a maximum of
     * 9.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    public static final int MAXIMUM_POOL_SIZE = 2 * CPU_COUNT + 1;

    private static final int KEEP_ALIVE = 1;

    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);
        public Thread newThread(Runnable runnable) {
            // The counter starts at 1, so the first thread is named "PriorityAsyncTask #1" and
            // each later thread gets the next number.
            return new Thread(runnable, "PriorityAsyncTask #" + count.getAndIncrement());
        }
    };

    /**
     * 128 is only the initial capacity, because a PriorityBlockingQueue grows without bound.
     * Offers therefore never fail, and the ThreadPoolExecutor stays at its core thread count
     * rather than growing toward MAXIMUM_POOL_SIZE.
     */
    public static final BlockingQueue<Runnable> sPoolWorkQueue =
            new PriorityBlockingQueue <Runnable>(128, new PriorityComparator());

    public static class PriorityFuture<V> extends FutureTask <V> implements Comparable <V> {
        public int priority = 0;

        public PriorityFuture(Callable <V> task, int priority) {
            super(task);
            this.priority = priority;
        }
        
        @SuppressWarnings("unchecked")
        public int compareTo(Object another) {
            if (another instanceof PriorityFuture) {
                PriorityFuture<V> another2 = (PriorityFuture<V>) another;
                return this.priority - another2.priority;
            } else {
                return -1;
            }
        }
    }
    
    public static final class PriorityComparator implements Comparator <Runnable> {
        
        /**
         * A Runnable that is not a PriorityFuture, or is null, is compared as this priority-0
         * future, so plain runnables are ordered alongside priority-0 work.
         */
        public final static PriorityFuture DEFAULT_TASK = new PriorityFuture<Void>(
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    } }, 0);

        @SuppressWarnings("unchecked")
        public int compare(Runnable lhs, Runnable rhs) {

            PriorityFuture<Object> f1 = DEFAULT_TASK;

            if (lhs != null && (lhs instanceof PriorityFuture)) {
                f1 = (PriorityFuture<Object>) lhs;
            }
            
            PriorityFuture<Object> f2 = DEFAULT_TASK;
            
            if (rhs != null && (rhs instanceof PriorityFuture)) {
                f2 = (PriorityFuture<Object>) rhs;
            }

            return f1.compareTo(f2);
        }        
        
    }
    
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    public static class SerialExecutor implements Executor {
        public final ArrayDeque <Runnable> mTasks = new ArrayDeque <Runnable>();
        public Runnable mActive;
        
        /**
         * Leaves mActive null when the deque is empty, which is how execute knows it must start
         * the chain again.
         */
        public synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
        
        public synchronized void execute(final Runnable r) {
            // Each runnable is wrapped so that its end, even by an exception, starts the next one.
            // Tasks therefore run one after another in submission order, each on a pool thread.
            mTasks.offer(new Runnable() {
                public void run() { 
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (mActive == null) {
                scheduleNext();
            }
        }
    }
    
    public enum Status {
        
        PENDING,
        
        RUNNING,
        
        FINISHED,
    }

    public static class InternalHandler extends Handler {
        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            TaskMessage result = (TaskMessage) msg.obj;
            switch (msg.what) {
            
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                case MESSAGE_POST_RESULT:
                    // Only the first element of data is taken as the result.
                    deliverResult(result.task, result.data[0]);
                    break;
            }
        }
    }

    public static class TaskMessage<Data> {
        public PriorityAsyncTask task;
        public Data[] data;
    }

    public FutureTask<Result> mFuture;

    public TaskManager mResultDispatcher;
    public volatile Status mStatus;

    public void onPostExecute(Result result) {
    }
    
    public void onProgressUpdate(Progress... values) {
    }
    
    public void onCancelled() {
    }

    /**
     * By default the result is dropped and the no-argument onCancelled runs.
     */
    public void onCancelledWithResult(Result result) { onCancelled(); }

    public boolean isRetained() {
        return mRetained;
    }

    public boolean mRetained;
    public final Status getStatus() {
        return mStatus;
    }
    

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so a later finish takes the
        // onCancelledWithResult path whatever mFuture.cancel returns.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public AtomicBoolean mCancelled;
    
    private static final int MESSAGE_POST_RESULT = 0x1;

    private static final int MESSAGE_POST_PROGRESS = 0x2;

    // Instances are created eagerly when the class is initialized.
    static {
        new SerialExecutor();
        new InternalHandler();
    }

    public static void deliverResult(PriorityAsyncTask paramPriorityAsyncTask, Object result) {
        paramPriorityAsyncTask.finish(result);
    }

    public final void finish(Result result) {
        if (isCancelled()) {
            onCancelledWithResult(result);
        } else {
            onPostExecute(result);
        }
        // The dispatcher is told before the status changes, so during onTaskFinished getStatus
        // does not yet report FINISHED.
        mResultDispatcher.onTaskFinished(this);
        mStatus = Status.FINISHED;
    }
}
