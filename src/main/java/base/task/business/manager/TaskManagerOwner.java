package base.task.business.manager;

/**
 * Something (a page, a callback) that owns a TaskManager for the tasks it starts.
 */
public interface TaskManagerOwner {
    TaskManager getTaskManager();
}
