package h.d.g.n.network;

import h.d.k.a.ConnectionMonitor;

/**
 * Eager singleton that forwards start and stop to the connection monitor. The flag argument is
 * ignored.
 */
public class SpeedTestReporter {

    public static SpeedTestReporter INSTANCE;

    static {
        INSTANCE = new SpeedTestReporter();
    }

    public static SpeedTestReporter getInstance() {
        return INSTANCE;
    }

    public void onStart(int flag) {
       ConnectionMonitor.getInstance().startSampling();
    }

    public void onEnd(int flag) {
       ConnectionMonitor.getInstance().stopSampling();
    }

    /** A download starts: sampling runs while it is under way. */
    public void onRequestStart(int requestId) {
        onStart(requestId);
    }

    /** A download failed before its body was read. */
    public void onRequestFailed(int requestId) {
        onEnd(requestId);
    }
}
