package app.thread;

/**
 * Task shapes run by {@link PriorityThreadPool}: a task gets the context of the run it belongs to.
 */
public final class AsyncTasks {
    private AsyncTasks() {
    }

    public interface TaskContext {
    }

    public interface Task2 {
        /**
         * PriorityThreadPool ignores the returned value.
         */
        Object run(TaskContext taskContext);
    }
}
