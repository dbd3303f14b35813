/*
 * Handle to a result; PoolTask's get blocks until its task is done.
 */
package task.pool;

public interface Provider<T> {
    public T get();
}
