package app.wua.ocean;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.utils.Pack;

import app.task2.AbstractTask;
import app.task2.BusinessCallback;
import app.task2.manager.TaskManager;
import app.task2.manager.TaskManagerOwner;
public class OceanRequestBuilder extends AbstractTask {

    public GdmOceanNetScene netScene;
    public TaskManager taskManager;

    public OceanRequestBuilder(int mStrategyId) {
        super(mStrategyId);
    }

    public static OceanRequestBuilder createDefault() {
        // -1 is the strategy id when none is given.
        return new OceanRequestBuilder(-1);
    }

    public static OceanRequestBuilder create(int strategyId) {
        return new OceanRequestBuilder(strategyId);
    }

    public OceanRequestTask build() {
        // The task registers with taskManager as it is built, so the manager must be set before
        // build.
        OceanRequestTask task = new OceanRequestTask(taskManager, taskType, netScene, callback, forceSync);
        task.withPriority(priority);
        // Entries from withHeader are copied into the task's results; nothing is copied when none
        // was set.
        if (resultPack != null) {
            task.getResults().putAll(resultPack);
        }
        task.setNotifyOnMain(notifyOnMain);
        return task;
    }

    public OceanRequestBuilder withListener(BusinessCallback callback) {
        return withListenerFlag(callback, false);
    }

    public OceanRequestBuilder withListenerFlag(BusinessCallback callback, boolean notifyOnMain) {
        super.withCallback(callback, notifyOnMain);
        // A TaskManager taken from the callback overrides one set earlier. A null one leaves the
        // current value, and a later withTaskManager wins again.
        if (callback instanceof TaskManagerOwner) {
            TaskManager taskManager = ((TaskManagerOwner) callback).getTaskManager();
            if (null != taskManager) {
                withTaskManager(taskManager);
            }
        }
        return this;
    }

    public OceanRequestBuilder withHeader(Pack<String> header) {
        super.withResultPack(header);
        return this;
    }

    public OceanRequestBuilder withFlag(boolean notifyOnMain) {
        super.withNotifyOnMain(notifyOnMain);
        return this;
    }

    public OceanRequestBuilder withNetScene(GdmOceanNetScene netScene) {
        this.netScene = netScene;
        return this;
    }

    public OceanRequestBuilder withTaskManager(TaskManager taskManager) {
        this.taskManager = taskManager;
        return this;
    }

}
