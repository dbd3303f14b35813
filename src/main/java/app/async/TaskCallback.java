package app.async;

import app.core.service.task.executor.FutureListener;
import app.core.service.task.executor.TaskFuture;

/**
 * Told how a scheduled task ended: success with its result, or failure (it threw, gave nothing, or
 * was cancelled).
 */
public interface TaskCallback<T> extends FutureListener<T> {
    void onSuccess(TaskFuture<T> future);

    void onFailure(TaskFuture<T> future);

    @Override
    default void onFutureDone(TaskFuture<T> future) {
        // Cancellation is checked first, so get() is never called on a cancelled future. A null
        // result also counts as failure.
        if (future.isCancelled() || future.get() == null) {
            onFailure(future);
        } else {
            onSuccess(future);
        }
    }
}
