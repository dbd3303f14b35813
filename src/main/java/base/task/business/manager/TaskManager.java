package base.task.business.manager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.task2.Task2;

/**
 * Keeps the running tasks of one owner (a page) so they can be cancelled together when it goes
 * away.
 */
public class TaskManager {
    private final Set<Task2<?>> tasks = Collections.newSetFromMap(new WeakHashMap<>());

    public synchronized void register(Task2<?> task) {
        tasks.add(task);
    }

    public synchronized void unregister(Task2<?> task) {
        tasks.remove(task);
    }

    public synchronized void cancelAll() {
        for (Task2<?> task : tasks.toArray(new Task2<?>[0])) {
            task.cancel();
        }
        tasks.clear();
    }

    public synchronized int size() {
        return tasks.size();
    }
}
