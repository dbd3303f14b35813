/*
 * Process-wide FPS tracker that fans frame heartbeats and FPS values out to registered listeners.
 * The singleton lives in Holder and owns one FpsFrameCallback whose listener is mFpsListener.
 * Adding the first listener starts posting the callback, and removing the last one stops it. Each
 * frame, mFpsListener re-posts the callback and forwards heartBeat directly. FPS values arrive
 * from the worker thread and are forwarded on the main thread.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.HashSet;
import java.util.Set;

@TargetApi(16)
public class MUSFpsTracker {

    /**
     * Main-thread handler used to deliver FPS values to listeners.
     */
    private Handler handler;

    /**
     * Choreographer.getInstance is per thread, so this belongs to whichever thread first touches
     * Holder.
     */
    private Choreographer choreographer;

    private FpsFrameCallback fpsFrameCallback;

    private Set<IMUSFpsListener> fpsListeners = new HashSet<>();

    private boolean started = false;

    public static void registerFpsListener(IMUSFpsListener fpsListener) {
        // Start runs before the add, and only when the set was empty; startTracker also ignores
        // repeated calls.
        if (Holder.INSTANCE.fpsListeners.isEmpty()) {
            start();
        }
        Holder.INSTANCE.fpsListeners.add(fpsListener);
    }

    public static void start() {
        // Choreographer needs API 16, so below it tracking does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        Holder.INSTANCE.startTracker();
    }

    private void startTracker() {
        if (started) {
            return;
        }
        // Guards against posting the callback twice, which would run it twice per frame.
        started = true;
        choreographer.postFrameCallback(fpsFrameCallback);
    }

    public static void stop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        Holder.INSTANCE.stopTracker();
    }

    private void stopTracker() {
        if (!started) {
            return;
        }
        started = false;
        if (fpsFrameCallback != null) {
            choreographer.removeFrameCallback(fpsFrameCallback);
        }
    }

    public static void unregisterFpsListener(IMUSFpsListener fpsListener) {
        Holder.INSTANCE.fpsListeners.remove(fpsListener);
        // The tracker stops once no listener remains, and a later register restarts it.
        if (Holder.INSTANCE.fpsListeners.isEmpty()) {
            stop();
        }
    }

    private MUSFpsTracker() {
        handler = new Handler(Looper.getMainLooper());
        choreographer = Choreographer.getInstance();
        fpsFrameCallback = new FpsFrameCallback();
        fpsFrameCallback.setListener(mFpsListener);
    }

    private IMUSFpsListener mFpsListener = new IMUSFpsListener() {
        @Override
        public void heartBeat() {
            // Re-posting keeps the one-shot callback firing on every frame until stopTracker
            // removes it.
            choreographer.postFrameCallback(fpsFrameCallback);

            if (fpsListeners.isEmpty()) {
                return;
            }

            for (IMUSFpsListener listener : fpsListeners) {
                listener.heartBeat();
            }
        }

        @Override
        public void sendFps(final double fps) {
            // The value comes from the FPS worker thread, so delivery moves to the main thread
            // where listeners such as views can update.
            handler.post(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    if (fpsListeners.isEmpty()) {
                        return;
                    }

                    for (IMUSFpsListener listener : fpsListeners) {
                        listener.sendFps(fps);
                    }
                }
            });
        }
    };

    public static final class Holder {
        private static final MUSFpsTracker INSTANCE = new MUSFpsTracker();

        private Holder() {}
    }
}
