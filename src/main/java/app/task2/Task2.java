/*
 * Runs a unit of work once on a scheduler and reports its finish to a TaskCallback. execute moves
 * the status from initial to running and submits the job, with this task as its FutureListener.
 * The job marks its worker thread in inCallbackFlag and then calls runTask. finish, or its alias
 * complete, records the status and result. It then calls the callback directly on that marked
 * thread, or from any other thread submits a new job that calls it. A priority must be set before
 * execute, or submit throws.
 */
package app.task2;

import app.core.service.task.executor.AsyncTasks;
import app.core.service.task.executor.FutureListener;
import app.core.service.task.executor.SchedulerFactory;
import app.core.service.task.executor.Schedulers;
import app.core.service.task.executor.TaskFuture;

public abstract class Task2<T> implements FutureListener<T> {
    public final AsyncTasks.Job<T> runnable;
    public final int taskId;

    public TaskCallback<T> callback;

    /**
     * Returned by the submitted job's getExecutorType each time it is asked.
     */
    public int executorType = 2;
    public volatile T result;
    public volatile int status = STATUS_INITIAL;
    public Schedulers scheduler;
    public TaskPriority priority;
    public boolean cancelable = true;
    public TaskFuture<T> future;

    /**
     * A per-task, per-thread marker. initialValue gives null, so threads that never ran this
     * task's job read null.
     */
    public final ThreadLocal<Boolean> inCallbackFlag = new ThreadLocal<Boolean>() {
        @Override
        public Boolean initialValue() {
            return null;
        }
    };

    private static final int STATUS_INITIAL = 0;
    private static final int STATUS_RUNNING = 1;
    private static final int STATUS_FINISHED_NORMALLY = 2;
    private static final int STATUS_FINISHED_EXCEPTIONALLY = 3;
    private static final int STATUS_CANCELED = 4;

    /**
     * A cancelled future overrides the outcome, though the result is still stored. For example,
     * finish(true, r) after cancel() leaves status STATUS_CANCELED. With no callback set, the
     * method returns after storing the result.
     */
    public final void finish(boolean normal, T result) {
        status = normal ? STATUS_FINISHED_NORMALLY : STATUS_FINISHED_EXCEPTIONALLY;
        if (future != null && future.isCancelled()) {
            status = STATUS_CANCELED;
        }

        this.result = result;
        final TaskCallback<T> callback = this.callback;
        if (callback == null) {
            return;
        }

        // The callback is handed to the scheduler with the same priority, and submit replaces
        // future with the future of the new job.
        Boolean inCallback = inCallbackFlag.get();
        if (inCallback != null && inCallback) {
            callback.onTaskFinished(this);
        } else {
            submit(new AsyncTasks.Job<T>() {
                @Override
                public T run(AsyncTasks.TaskContext context) {
                    callback.onTaskFinished(Task2.this);
                    return null;
                }
            }, null);
        }
    }

    public Task2() {
        this(-1);
    }

    public Task2(int taskId) {
        this.taskId = taskId;
        // The job always returns null; the result reaches callers through finish and getResult,
        // not through the future.
        this.runnable = new AsyncTasks.PrioritizedRunnable<T>() {
            @Override
            public int getExecutorType() {
                return Task2.this.executorType;
            }

            @Override
            public T run(AsyncTasks.TaskContext context) {
                // Set before runTask, so a finish called from inside it sees the flag and calls
                // the callback inline instead of resubmitting.
                inCallbackFlag.set(true);
                Task2.this.runTask(context);
                return null;
            }
        };
    }

    public abstract void runTask(AsyncTasks.TaskContext context);

    /**
     * Has no effect before the task is submitted or when cancelable is false.
     */
    public void cancel() {
        if (future != null && cancelable) {
            future.cancel();
        }
    }

    /**
     * Submits without the status check and status change that execute performs.
     */
    public final void start() {
        submit(runnable, this);
    }

    public final void complete(boolean normal, T result) {
        finish(normal, result);
    }

    /**
     * Falls back to SchedulerFactory.getDefault() when no scheduler was given. Each call
     * overwrites future.
     */
    public final void submit(AsyncTasks.Job<T> runnable, FutureListener<T> callback) {
        Schedulers scheduler = this.scheduler;
        TaskPriority priority = this.priority;
        if (scheduler == null) {
            scheduler = SchedulerFactory.getDefault();
        }

        if (priority == null) {
            throw new RuntimeException("priority should be specified before execution");
        }

        future = scheduler.submit(runnable, callback, priority);
    }

    public final Task2<T> withCallback(TaskCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public final Task2<T> withPriority(TaskPriority priority) {
        this.priority = priority;
        return this;
    }

    public final Task2<T> withScheduler(Schedulers scheduler) {
        this.scheduler = scheduler;
        return this;
    }

    /**
     * Sets the callback and then executes, under the same once-only rule.
     */
    public final Task2<T> executeWith(TaskCallback<T> callback) {
        withCallback(callback);
        execute();
        return this;
    }

    /**
     * Only STATUS_INITIAL may proceed. A running, finished or cancelled task throws
     * IllegalStateException, so a second execute() on the same object always fails.
     */
    public final Task2<T> execute() {
        if (status != STATUS_INITIAL) {
            if (status == STATUS_RUNNING) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            }

            if (status == STATUS_FINISHED_NORMALLY
                    || status == STATUS_FINISHED_EXCEPTIONALLY
                    || status == STATUS_CANCELED) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed "
                        + "(a task can be executed only once)");
            }
        }

        status = STATUS_RUNNING;
        start();
        return this;
    }

    public final int getTaskId() {
        return taskId;
    }

    public final T getResult() {
        return result;
    }

    public final int getStatus() {
        return status;
    }

    /**
     * These are no-op hooks; BusinessTask overrides onFutureDone to report cancellation.
     */
    @Override
    public void onFutureStart(TaskFuture<T> taskFuture) {
    }

    @Override
    public void onFutureDone(TaskFuture<T> taskFuture) {
    }

    /**
     * Forwards the type and fifo flag unchanged to the scheduler's base priority.
     */
    public static final class TaskPriority extends Schedulers.TaskPriorityBase {
        public TaskPriority(int type, boolean fifo) {
            super(type, fifo);
        }
    }
}
