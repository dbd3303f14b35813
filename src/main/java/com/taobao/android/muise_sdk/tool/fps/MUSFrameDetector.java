/*
 * Collects per-frame timing totals for measure, layout, draw and other steps, and logs a warning
 * when a frame's main totals exceed a limit. Other code adds durations through the add methods.
 * The singleton registers with the FPS tracker, whose per-frame heartbeat calls dump. Dump copies
 * the totals, zeroes them for the next frame and checks the copy on its own background thread, so
 * the check and logging stay off the frame thread.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.Locale;

/**
 * 帧检测器
 */
public class MUSFrameDetector {

    /**
     * Manual switch set through setOpen; isEnable is also true whenever MUSLog is open.
     */
    private static boolean OPEN = false;

    /**
     * Registering here starts the FPS tracker if no other listener is registered, so creating the
     * instance begins per-frame dumps.
     */
    private MUSFrameDetector() {
        detectThread.start();
        detectHandler = new Handler(detectThread.getLooper());
        MUSFpsTracker.registerFpsListener(new IMUSFpsListener() {
            @Override
            public void sendFps(double fps) {
            }

            @Override
            public void heartBeat() {
                dump();
            }
        });
    }


    private static MUSFrameDetector INS;

    /**
     * Per-frame accumulators, each summed by its add method and cleared by reset after every dump.
     */
    private long layoutPF;

    private long measurePF;

    private long drawPF;

    private long incrementalPF;

    private long updateLayoutStatePF;

    private long layoutNodePF;

    @NonNull
    private HandlerThread detectThread = new HandlerThread("MUSFrameDetector");

    @NonNull
    private Handler detectHandler;

    /**
     * Creates the instance lazily; the second null check under the class lock keeps concurrent
     * first calls from starting two detector threads.
     */
    public static MUSFrameDetector getInstance() {
        if (INS == null) {
            synchronized (MUSFrameDetector.class) {
                if (INS == null) {
                    INS = new MUSFrameDetector();
                }
            }
        }
        return INS;
    }

    public static boolean isEnable() {
        return MUSLog.isOpen() || OPEN;
    }

    private void reset() {
        layoutPF = 0;
        measurePF = 0;
        drawPF = 0;
        incrementalPF = 0;
        updateLayoutStatePF = 0;
        layoutNodePF = 0;
    }

    public static void setOpen(boolean open) {
        OPEN = open;
    }

    public void addDraw(long draw) {
        drawPF += draw;
    }

    public void addIncremental(long incremental) {
        incrementalPF += incremental;
    }

    public void addLayout(long layout) {
        layoutPF += layout;
    }

    public void addLayoutNode(long layoutNode) {
        layoutNodePF += layoutNode;
    }

    public void addLayoutState(long layoutState) {
        updateLayoutStatePF += layoutState;
    }

    public void addMeasure(long measure) {
        measurePF += measure;
    }

    public void dump() {
        final long layout = layoutPF;
        final long measure = measurePF;
        final long draw = drawPF;
        final long incremental = incrementalPF;
        final long updateLayoutState = updateLayoutStatePF;
        final long layoutNode = layoutNodePF;
        // Zeroing right after copying makes each dump cover only the durations added since the
        // previous one.
        reset();
        detectHandler.post(new Runnable() {
            @Override
            public void run() {
                // updateLayoutState and layoutNode are logged but left out of this sum; for
                // example, measure 5, layout 5, draw 5 and incremental 1 sum to 16 and are
                // skipped, while a sum of 17 logs a warning.
                if (layout + measure + draw + incremental <= 16) {
                    return;
                }
                Log.w("MUSFrameDetector", String.format(
                        "frame is dropped,info is below:\n"
                                + "measure: %1$sms\n"
                                + "layout: %2$sms\n"
                                + "draw: %3$sms\n"
                                + "incremental: %4$sms\n"
                                + "layoutState: %5$sms\n"
                                + "layoutNode: %6$sms",
                        String.valueOf(measure), String.valueOf(layout), String.valueOf(draw),
                        String.valueOf(incremental), String.valueOf(updateLayoutState), String.valueOf(layoutNode),
                        Locale.getDefault()));
            }
        });
    }
}
