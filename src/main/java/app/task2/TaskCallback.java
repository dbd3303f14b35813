package app.task2;

/**
 * Called when a Task2 finishes, with the task so its status and result can be read.
 */
public interface TaskCallback<T> {
    void onTaskFinished(Task2<T> task);
}
