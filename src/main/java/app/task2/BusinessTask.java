/*
 * Extends Task2 with a result pack, a BusinessResult tagged with the task id, and one callback
 * that is told of the outcome. The callback is held weakly unless forceSync asks for a strong
 * reference. notifyCallback delivers the shared BusinessResult either through a main-looper
 * Handler or on the calling thread. A cancellation reported by the future becomes RESULT_CANCELED
 * and is notified here.
 */
package app.task2;

import android.os.Handler;
import android.os.Looper;

import app.log2.LogLevel2;
import app.core.service.task.executor.TaskFuture;

import com.bralelix.service.task.task.BusinessResult;
import com.bralelix.service.utils.Pack;

import java.lang.ref.WeakReference;

public abstract class BusinessTask<T> extends Task2<T> {
    public final Pack<String> results;
    public final BusinessResult businessResult;
    public WeakReference<BusinessCallback> weakCallback;
    public BusinessCallback strongCallback;
    public boolean finished;
    /**
     * A fifo priority with type 0.
     */
    public static final TaskPriority DEFAULT_PRIORITY = new TaskPriority(0, true);
    public static Handler mainHandler;
    public boolean notifyOnMain;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uses task id -1 and no callback, so notifyCallback does nothing until setCallback is given a
     * callback.
     */
    public BusinessTask() {
        this(-1, null, false);
    }

    public BusinessTask(int taskId, BusinessCallback callback, boolean forceSync) {
        super(taskId);

        results = new Pack<>();
        finished = false;
        notifyOnMain = true;

        // Setting the priority here lets execute() run without a withPriority call, because
        // Task2.submit throws when the priority is null.
        withPriority(DEFAULT_PRIORITY);
        setCallback(callback, forceSync);
        businessResult = new BusinessResult(taskId);
    }

    public final Pack<String> getResults() {
        return results;
    }

    public final BusinessResult getBusinessResult() {
        return businessResult;
    }

    /**
     * A strong callback takes precedence. A weak one returns null once it has been collected, and
     * so does the null callback from the default constructor.
     */
    public BusinessCallback getCallback() {
        if (strongCallback != null) {
            return strongCallback;
        }

        if (weakCallback != null) {
            return weakCallback.get();
        }

        return null;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * With forceSync false only a weak reference is kept, so the callback can be collected if
     * nothing else holds it; with true it stays alive until replaced. Each call clears the
     * reference held by the other mode.
     */
    public final void setCallback(BusinessCallback callback, boolean forceSync) {
        if (!forceSync) {
            weakCallback = new WeakReference<>(callback);
            strongCallback = null;
        } else {
            weakCallback = null;
            strongCallback = callback;
        }
    }

    /**
     * With no live callback nothing is sent and finished stays false. finished is set before
     * delivery, so it is already true while a posted notification is still waiting to run.
     */
    public final void notifyCallback() {
        final BusinessCallback callback = getCallback();
        if (callback != null) {
            finished = true;

            if (notifyOnMain) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onBusinessResult(businessResult);
                        } catch (Throwable e) {
                            // Only at LEVEL_FULL is a callback failure printed and swallowed. At
                            // any other level it propagates out of the posted Runnable on the main
                            // thread.
                            if (LogLevel2.getCurrentLevel() == LogLevel2.LEVEL_FULL) {
                                e.printStackTrace();
                            } else {
                                throw e;
                            }
                        }
                    }
                });
            } else {
                // Without notifyOnMain the callback runs on this thread, and a rethrown failure
                // reaches the caller of notifyCallback.
                try {
                    callback.onBusinessResult(businessResult);
                } catch (Throwable e) {
                    if (LogLevel2.getCurrentLevel() == LogLevel2.LEVEL_FULL) {
                        e.printStackTrace();
                    } else {
                        throw e;
                    }
                }
            }
        }
    }

    public void setNotifyOnMain(boolean onMain) {
        this.notifyOnMain = onMain;
    }

    /**
     * Only cancellation is handled here; any other outcome returns without notifying.
     */
    @Override
    public void onFutureDone(TaskFuture<T> futureTask) {
        if (futureTask.isCancelled()) {
            businessResult.mResultCode = BusinessResult.RESULT_CANCELED;
            notifyCallback();
        }
    }
}
