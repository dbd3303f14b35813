package app.core.service.task.executor;

/**
 * The pending result of a task submitted to a Schedulers pool.
 */
public interface TaskFuture<T> {

    /**
     * Stops only a task that has not started; a running task sees it only by polling its context.
     */
    void cancel();

    boolean isCancelled();

    boolean isDone();

    /**
     * Blocks until the task is done and returns its result (null when it failed or was
     * cancelled before it ran).
     */
    T get();

    /**
     * Returns when the task is done or when the waiting thread is interrupted, whichever comes
     * first.
     */
    void waitDone();
}
