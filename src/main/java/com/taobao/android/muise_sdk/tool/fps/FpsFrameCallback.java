/*
 * Measures frame rate from Choreographer frame timestamps and reports it to a single listener.
 * Each frame callback hands its timestamp to the shared FPS worker thread, where samples are
 * built. It also calls the listener's heartBeat on the frame thread. The callback is one-shot, so
 * it keeps running only if the listener posts it again.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.annotation.TargetApi;
import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

@TargetApi(16)
public class FpsFrameCallback implements Choreographer.FrameCallback {

    /**
     * Millisecond timestamp of the sample's first frame; 0 means no sample is open.
     */
    private long frameStartTime = 0;

    private int framesRendered = 0;

    /**
     * Milliseconds between the sample's first and latest frames.
     */
    private long timeSpan;

    private IMUSFpsListener fpsListener = null;


    /**
     * Resets the sample and reports frames per second, clamped to 0..60. With 2 frames over 20 ms,
     * one interval, 1000/20 + 1 gives 51.
     */
    private void sampleFinish() {
        final long accurateTimeSpan = timeSpan;
        // Two frames with the same millisecond timestamp would divide by zero, so the sample is
        // dropped without a report.
        if (accurateTimeSpan == 0) {
            frameStartTime = 0;
            framesRendered = 0;
            return;
        }

        double f = (double) (1000 * (framesRendered - 1)) / accurateTimeSpan + 1.0;
        if (f < 0.0) {
            f = 0;
        }
        if (f > 60) {
            f = 60;
        }
        frameStartTime = 0;
        framesRendered = 0;
        timeSpan = 0;
        if (fpsListener != null)
            fpsListener.sendFps(f);
    }

    private void updateFps(long frameStartNanos) {
        final long frameTimeMs = TimeUnit.NANOSECONDS.toMillis(frameStartNanos);
        // Opens a sample on the first frame and extends it on the next; with two frames per
        // sample, each report covers one pair of consecutive frames.
        if (frameStartTime > 0) {
            timeSpan =  frameTimeMs - frameStartTime;
            framesRendered ++;
        }else{
            framesRendered = 1;
            frameStartTime = frameTimeMs;
        }
        if(framesRendered == 2)
            sampleFinish();
    }

    public void setListener(IMUSFpsListener listener) {
        this.fpsListener = listener;
    }

    @Override
    public void doFrame(final long frameTimeNanos) {
        FpsThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                updateFps(frameTimeNanos);
            }
        });
        if (fpsListener != null)
            fpsListener.heartBeat();
    }
}
