package app.task2.manager;

/**
 * Owns a TaskManager for the tasks it starts.
 */
public interface TaskManagerOwner {
    /**
     * Tasks that the owner starts are registered here so that cancelAll can reach them.
     */
    TaskManager getTaskManager();
}
