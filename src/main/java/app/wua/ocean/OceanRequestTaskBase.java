package app.wua.ocean;

import app.task2.BusinessCallback;
import app.task2.BusinessTask;
import app.task2.manager.TaskManager;
import app.core.service.task.executor.SchedulerFactory;
import app.core.service.task.executor.TaskFuture;

public abstract class OceanRequestTaskBase extends BusinessTask<OceanResultData> {
    public TaskManager taskManager;

    public OceanRequestTaskBase() {
        this(null, -1, null, false);
    }

    public OceanRequestTaskBase(TaskManager taskManager, int mStrategyId, BusinessCallback callback) {
        this(taskManager, mStrategyId, callback, false);
    }

    public OceanRequestTaskBase(TaskManager taskManager, int mStrategyId, BusinessCallback callback, boolean notifyOnMain) {
        super(mStrategyId, callback, notifyOnMain);
        this.taskManager = taskManager;
        // Registration here pairs with unregister in onFutureDone; with no manager, neither
        // happens.
        if (taskManager != null) taskManager.register(this);
        withScheduler(SchedulerFactory.getDefault());
    }
    public void startTask() {
        // Each start uses a fresh OceanCallback, which handles the result when the task finishes.
        executeWith(new OceanCallback());
    }



    @Override
    public void onFutureDone(TaskFuture<OceanResultData> future) {
        super.onFutureDone(future);

        // Unregistering happens only after super.onFutureDone has run.
        if (this.taskManager != null) {
            this.taskManager.unregister(this);
        }
    }
}
