package com.taobao.android.searchbaseframe.net;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;

import java.util.concurrent.Executor;

/**
 * Runs framework work off the main thread and hands HTTP results back on it.
 */
public class HttpUtil {
    /**
     * Bound to the main looper, so results reach listeners on the UI thread whatever thread
     * called.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInBackground(Executor executor, Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Sends the request through the core's HTTP adapter in the background and reports on the main
     * thread.
     */
    public static void runTask(final SCore core, final HttpNetRequest request, final ResultListener listener) {
        runInBackground(core.config().net().BG_EXECUTOR, new Runnable() {
            @Override
            public void run() {
                // syncRequest blocks, which is why it runs on the background executor.
                final NetResult result = core.net().getHttpAdapter().syncRequest(request);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener still sends the request; the result is just dropped.
                        if (listener == null) {
                            return;
                        }
                        if (result.isFailed()) {
                            listener.onFailed(result);
                        } else {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    public abstract static class ResultListener {
        public abstract void onSuccess(@NonNull NetResult result);

        /**
         * Failures are ignored unless a subclass overrides this.
         */
        public void onFailed(@NonNull NetResult result) {
        }
    }
}
