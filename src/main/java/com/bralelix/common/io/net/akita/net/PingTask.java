package com.bralelix.common.io.net.akita.net;

import java.net.HttpURLConnection;
import java.net.URL;

import app.util.Logger;

/**
 * Probes one host with an HTTPS request (the rule's uri on it) and then tells the callback the URL
 * it probed, whatever the outcome.
 */
public class PingTask implements Runnable {
    private final int timeoutSec;
    private final int ttlMax;
    private final String host;
    private final String uri;
    private final String type;
    private final PingFinishCallback callback;

    public PingTask(int timeoutSec, int ttlMax, String host, String uri, String type, PingFinishCallback callback) {
        this.timeoutSec = timeoutSec;
        this.ttlMax = ttlMax;
        this.host = host;
        this.uri = uri;
        this.type = type;
        this.callback = callback;
    }

    public String getUrl() {
        String path = uri == null ? "/" : (uri.startsWith("/") ? uri : "/" + uri);
        return "https://" + host + path;
    }

    /**
     * Probes on a thread of its own.
     */
    public void sendNetworkRequest() {
        // Each call starts a new thread, named after the host.
        new Thread(this, "ping-" + host).start();
    }

    @Override
    public void run() {
        String url = getUrl();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Seconds to milliseconds, e.g. 10 gives 10000; the same value bounds the connect and
            // the read.
            connection.setConnectTimeout(timeoutSec * 1000);
            connection.setReadTimeout(timeoutSec * 1000);
            // Redirects are not followed, so a 3xx code is logged as the host's own answer.
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            Logger.verbose("PingTask", type + " " + url + " -> " + code);
        } catch (Exception e) {
            Logger.verbose("PingTask", type + " " + url + " failed: " + e);
        } finally {
            // Runs on every path, so the connection is closed before the callback.
            if (connection != null) connection.disconnect();
        }
        // Reached after success and after any caught exception alike.
        if (callback != null) {
            callback.callback(url);
        }
    }
}
