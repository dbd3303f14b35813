/*
 * Base presenter that registers itself with its host view, sends network scenes through
 * ShareActionHandler using its own TaskManager, and receives their results through
 * onBusinessResult, which hands them to the subclass's handleResult on the main thread. The
 * destroyed flag is shared between the lifecycle callbacks and result delivery: onDestroy cancels
 * all tasks and sets it, and onResume clears it. A result that arrives off the main thread, or
 * after destruction, is preprocessed, posted to the main looper, and dropped if the presenter is
 * destroyed when the post runs.
 */
package h.d.j.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bralelix.service.task.task.BusinessResult;

import app.mvp.Presenter;
import app.mvp.PresenterHost;
import app.api.netscene.BaseNetScene;
import app.share.flow2.ShareActionHandler;
import app.task2.BusinessCallback;
import app.task2.manager.TaskManager;
import app.task2.manager.TaskManagerOwner;
import app.util.ProcessUtils2;

public abstract class BasePresenter implements BusinessCallback, Presenter, TaskManagerOwner {

    public TaskManager taskManager = new TaskManager();
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean destroyed = false;

    public BasePresenter(PresenterHost view) {
        if (view != null) {
            view.registerPresenter(this);
        }
    }

    /**
     * Convenience path that always asks for the response JSON to be parsed.
     */
    public void requestTask(int apiId, BaseNetScene netsence) {
        requestTaskInternal(apiId, netsence, true);
    }

    public void requestTaskInternal(int apiId, BaseNetScene netsence, boolean needParseJson) {
        ShareActionHandler.getInstance().execute(apiId, taskManager, netsence,this, needParseJson);
    }

    @Override
    public TaskManager getTaskManager() {
        return taskManager;
    }

    @Override
    public final void onBusinessResult(BusinessResult businessResult) {
        // Only a result already on the main thread for a live presenter is handled synchronously;
        // every other case takes the posted path below.
        if (ProcessUtils2.isMainThread() && !destroyed) {
            handleResult(businessResult);
        } else {
            // Runs on the calling thread, before the hop to the main thread.
            preprocessResult(businessResult);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time because onDestroy may have run between the post
                    // and its execution.
                    if (!isDestroyed(BasePresenter.this)) {
                        handleResult(businessResult);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * 在投递到主线程之前预处理结果
     *
     * @param businessResult 结果
     * @return 预处理过的结果
     */
    public BusinessResult preprocessResult(BusinessResult businessResult) {
        return businessResult;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Clearing the flag here means a presenter resumed after onDestroy delivers results again.
        destroyed = false;
    }

    public abstract void handleResult(BusinessResult businessResult);

    @Override
    public void onDestroy() {
        // Cancels every outstanding task owned by this presenter's TaskManager before results are
        // marked undeliverable.
        taskManager.cancelAll();
        destroyed = true;
    }

    public static boolean isDestroyed(BasePresenter presenter) {
        return presenter.destroyed;
    }
}
