/*
 * Tracks the app's foreground state from APM events: event 1 sets -1, event 2 sets 1, and any
 * other event leaves it unchanged.
 */
package page.monitor;

import com.taobao.application.common.Apm;

import app.util.Logger;

public final class ProcessClock implements Apm.OnApmEventListener {

    /**
     * 0 until the first transition event, then -1 for background or 1 for foreground, as the log
     * lines name them.
     */
    public static int foregroundState;
    public static final ProcessClock instance = new ProcessClock();

    /**
     * Returns the same static value as sceneType, so every instance sees one shared state.
     */
    public final int getForegroundState() {
        return foregroundState;
    }

    /** The app's visibility when a page became usable, reported with the page's timings. */
    public static int sceneType() {
        return foregroundState;
    }

    @Override
    public void onEvent(int event) {
        switch (event) {
            case 1:
                foregroundState = -1;
                Logger.info("AEApmEventListener", "FOREGROUND_2_BACKGROUND, currentState: " + foregroundState);
                break;
            case 2:
                foregroundState = 1;
                Logger.info("AEApmEventListener", "BACKGROUND_2_FOREGROUND, currentState: " + foregroundState);
                break;
            default:
                break;
        }
    }
}
