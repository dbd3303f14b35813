package app.task2.manager;

import java.util.ArrayList;
import java.util.List;

import app.task2.Task2;

/**
 * Keeps the tasks that a screen or presenter started, so they can all be cancelled when it goes.
 */
public class TaskManager {
    private final List<Task2<?>> tasks = new ArrayList<>();

    public synchronized void register(Task2<?> task) {
        // Null and repeated tasks are ignored, so each task is cancelled at most once per
        // cancelAll.
        if (task != null && !tasks.contains(task)) tasks.add(task);
    }

    public synchronized void unregister(Task2<?> task) {
        tasks.remove(task);
    }

    public void cancelAll() {
        List<Task2<?>> copy;
        // The list is copied and cleared under the lock, and cancel runs outside it, so a cancel
        // that calls register or unregister does not change the list during the loop.
        synchronized (this) {
            copy = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Task2<?> task : copy) task.cancel();
    }

    public synchronized int size() {
        return tasks.size();
    }
}
