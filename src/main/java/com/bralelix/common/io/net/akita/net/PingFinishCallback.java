package com.bralelix.common.io.net.akita.net;

/**
 * Told the URL that a ping probed once the probe is over.
 */
public interface PingFinishCallback {
    /**
     * Called once per run, after success or failure, on the thread that ran the probe.
     */
    void callback(String url);
}
