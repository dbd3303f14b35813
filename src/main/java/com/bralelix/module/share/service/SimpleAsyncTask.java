package com.bralelix.module.share.service;

import android.os.Handler;
import android.os.Looper;

import app.core.service.task.executor.AsyncTasks;
import app.core.service.task.executor.SchedulerFactory;

/**
 * Runs onDoAsync on a worker, with onUIBefore before it and onUIAfter (its result) after it on the
 * main thread; an exception in any of them goes to onHandleException on the main thread.
 */
public abstract class SimpleAsyncTask<T> {
    /**
     * Bound to the main looper when constructed, so a task can be created on any thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public void onUIBefore() throws Exception {
    }

    public abstract T onDoAsync() throws Exception;

    public abstract void onUIAfter(T result) throws Exception;

    /** Told when onUIBefore, onDoAsync or onUIAfter throws. */
    public void onHandleException(Exception e) {
    }

    public void fireOnParallel() {
        try {
            // Runs directly on the calling thread, not posted. Call fireOnParallel from the main
            // thread for this step to run there. If it throws, nothing is scheduled.
            onUIBefore();
        } catch (Exception e) {
            onHandleException(e);
            return;
        }
        SchedulerFactory.scheduler().schedule((AsyncTasks.Task2<Object>) context -> {
            try {
                final T result = onDoAsync();
                // The result, null included, is handed to onUIAfter on the main thread.
                main.post(() -> {
                    try {
                        onUIAfter(result);
                    } catch (Exception e) {
                        onHandleException(e);
                    }
                });
            } catch (Exception e) {
                main.post(() -> onHandleException(e));
            }
            // The scheduler's result is not used.
            return null;
        });
    }
}
