/*
 * Runs FPS calculation work on one lazily started background HandlerThread shared by all callers.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

/**
 * 专用于fps计算的线程
 */
public class FpsThreadUtil {
    private static HandlerThread sThread;
    private static Handler sHandler;
    private static final Object LOCK = new Object();

    public static void post(@NonNull Runnable runnable) {
        // Checks again under the lock so concurrent first calls create only one thread and
        // handler.
        if(sThread == null){
            synchronized (LOCK){
                if(sThread == null){
                    sThread = new HandlerThread("FpsThreadUtil");
                    sThread.start();
                    sHandler = new Handler(sThread.getLooper());
                }

            }
        }
        // Runnables run one at a time, in posting order, on that thread.
        sHandler.post(runnable);
    }
}
