package app.core.service.task.executor;

/**
 * Told when a submitted task starts and when it is done (finished or cancelled).
 */
public interface FutureListener<T> {

    default void onFutureStart(TaskFuture<T> future) {
    }

    /**
     * Called for cancelled tasks too; onFutureCancelled, when due, comes just before it.
     */
    void onFutureDone(TaskFuture<T> future);

    default void onFutureCancelled(TaskFuture<T> future) {
    }
}
