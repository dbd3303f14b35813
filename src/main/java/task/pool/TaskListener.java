/*
 * Receives start and finish notices for a task, each with its result handle.
 */
package task.pool;

public interface TaskListener<T> {
    public void onStart(Provider<T> task);

    public void onFinish(Provider<T> task);
}
