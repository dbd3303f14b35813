/*
 * Sends custom tracking hits for exposure events, with static flags limiting some hits to one per
 * loaded class: logExposureReceive and logNotPrepared send only on their first call, while
 * logEvent and logExposureOnce send on every call. logTrace is a no-op.
 */
package h.d.f.a.tracking;

import app.track.util.TrackUtil;
import app.util.Logger;

import java.util.Properties;

import org.jetbrains.annotations.Nullable;

public final class DiamondMonitor {

    public static final DiamondMonitor instance = new DiamondMonitor();

    /**
     * These flags are static and never reset here, so once set they stay set for the life of the
     * class.
     */
    public static boolean receiveReported = false;
    public static boolean notPreparedReported = false;
    public static boolean errorReported = false;

    public final void logExposureReceive() {// dx_handler_exposure_receive
        String expId = "dx_handler_exposure_receive";
        logTrace(expId);

        if (!receiveReported) {
            logEvent(expId);
            receiveReported = true;
        }
    }

    public final void logNotPrepared() {
        String expId = "diamond_exposure_not_prepare";
        logTrace(expId);

        if (!notPreparedReported) {
            // The flag is set before sending, and this send has no catch: a failing hit still
            // blocks later attempts, and its error reaches the caller.
            notPreparedReported = true;

            TrackUtil.sendCustomHit(expId, new Properties());
        }
    }

    public final void logExposureOnce(@Nullable String expId) {
        logEvent(expId);
        logTrace(" -------------- ");
        errorReported = true;
    }

    public final void logEvent(@Nullable String expId) {
        logEvent(expId, "");
    }

    public final void logEvent(@Nullable String expId, @Nullable String message) {
        String TAG = "diamond_monitor_flow";
        Logger.log(TAG, expId + " " + message);
        // Any Throwable from the hit is swallowed, so callers of logEvent never fail because of
        // tracking.
        try {
            TrackUtil.sendCustomHit(expId, new Properties());
        } catch (Throwable e) {

        }
    }

    public final void checkFlag(boolean b) {
        boolean reported = errorReported;
    }

    public final void logTrace(@Nullable String text) {
        // no-op
    }

}
