package app.core.service.task.executor;

/**
 * The units of work that a Schedulers pool runs. Every form is a task that returns a value; the
 * names differ only by the callers that use them.
 */
public final class AsyncTasks {

    /**
     * Holds only the task interfaces; not instantiated.
     */
    private AsyncTasks() {
    }

    /**
     * Handed to a running task; tells it whether its future was cancelled.
     */
    public interface TaskContext {
        boolean isCancelled();
    }

    /**
     * A long task should poll isCancelled on the context; cancelling sets a flag and never
     * interrupts the thread.
     */
    public interface Task<T> {
        T run(TaskContext context);
    }

    public interface Task2<T> extends Task<T> {
    }

    public interface Job<T> extends Task<T> {
    }

    public interface GwtTaskRunnable2<T> extends Task<T> {
    }

    /**
     * A job that names the executor type (priority class) that should run it.
     */
    public interface PrioritizedRunnable<T> extends Job<T> {
        int getExecutorType();
    }
}
