/*
 * Turns a finished business task's network result into a business result and notifies the task's
 * listener. execute builds a request for a scene and runs it with this object as its callback, and
 * attach runs an already built task the same way. When a task finishes, onTaskFinished passes it
 * to handleResult only if it is not yet marked finished. handleResult then decides from the data
 * and the exception whether the result is a success or a failure.
 */
package app.wua.ocean;

import androidx.annotation.CallSuper;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.task.task.BusinessResult;

import app.task2.BusinessCallback;
import app.task2.BusinessTask;
import app.task2.Task2;
import app.task2.TaskCallback;
import app.task2.manager.TaskManager;

public class OceanCallback implements TaskCallback<OceanResultData> {

    /**
     * Subclasses that override this must call it; it casts the task to BusinessTask, so any other
     * Task2 throws ClassCastException.
     */
    @CallSuper
    @Override
    public void onTaskFinished(Task2<OceanResultData> task) {
        BusinessTask<OceanResultData> businessTask = (BusinessTask<OceanResultData>) task;
        // Tasks already marked finished are skipped and get no result or notification.
        if (!businessTask.isFinished()) {
            handleResult(businessTask);
        }
    }

    public void execute(int netScene, TaskManager taskManager, GdmOceanNetScene netRequest,
                                     BusinessCallback listener, boolean notifyOnMain) {
        OceanRequestBuilder.create(netScene)
                .withTaskManager(taskManager)
                .withNetScene(netRequest)
                .withFlag(notifyOnMain)
                .withListener(listener)
                .build()
                .executeWith(this);
    }

    public void attach(BusinessTask task) {
        task.executeWith(this);
    }

    public void handleResult(BusinessTask<OceanResultData> task) {
        final BusinessResult result = task.getBusinessResult();
        // A task with status 4 leaves the result untouched and sends no notification.
        if (task.getStatus() == 4) {
            return;
        }
        result.putAll(task.getResults());
        OceanResultData resultData = task.getResult();

        // Counts as success whenever data is non-null, and also when both data and exception are
        // null, which yields RESULT_OK with null data; it fails only when data is null and an
        // exception is present.
        if (resultData.getData() != null || (resultData.getData() == null && resultData.getException() == null)) {
            result.mResultCode = BusinessResult.RESULT_OK;
            result.put("header", resultData.getHeader());
            result.put("StatisticData", resultData.getStatistics());
            result.setData(resultData.getData());

        } else {
            result.mResultCode = BusinessResult.RESULT_FAILED;
            result.put("header", resultData.getHeader());
            result.put("StatisticData", resultData.getStatistics());
            // On failure the exception fills both the data slot and the exception slot.
            result.setData(resultData.getException());
            result.setException(resultData.getException());
        }

        if (task.getStatus() != 4) {
            task.notifyCallback();
        }
    }
}
