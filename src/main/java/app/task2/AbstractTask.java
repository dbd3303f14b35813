package app.task2;

import com.bralelix.service.utils.Pack;

/**
 * Carries settings for a task of a given type, set through chained setters that return the same
 * object. The priority defaults to BusinessTask.DEFAULT_PRIORITY and notifyOnMain to true,
 * matching the defaults a BusinessTask sets on itself.
 */
abstract public class AbstractTask {
    public int taskType;
    public Task2.TaskPriority priority = BusinessTask.DEFAULT_PRIORITY;
    public Pack<String> resultPack;
    public BusinessCallback callback;
    public boolean forceSync;
    public boolean notifyOnMain = true;

    public AbstractTask(int taskType) {
        this.taskType = taskType;
    }

    public AbstractTask withCallback(BusinessCallback callback, boolean forceSync) {
        this.callback = callback;
        this.forceSync = forceSync;
        return this;
    }

    public AbstractTask withResultPack(Pack<String> pack) {
        this.resultPack = pack;
        return this;
    }

    public AbstractTask withNotifyOnMain(boolean onMainThread) {
        this.notifyOnMain = onMainThread;
        return this;
    }
}
