package com.bralelix.common.io.net.akita.net;

import java.util.List;
import java.util.Map;

/**
 * A ping rule from the "network_ping" config: which hosts (or host/uri pairs) to probe, how, and
 * how often.
 */
public class PingRule {
    /**
     * Text, not a boolean; compare it as a string.
     */
    public String enable;
    public String type;
    public List<String> hosts;
    public List<Map<String, String>> dests;
    public String uri;
    /**
     * Defaults until set: 10 s timeout, ttl 30, 60 s interval.
     */
    public int timeoutSec = 10;
    public int ttlMax = 30;
    public long intervalSec = 60;

    public String getEnable() {
        return enable;
    }

    public String getType() {
        return type;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public List<Map<String, String>> getDests() {
        return dests;
    }

    public String getUri() {
        return uri;
    }

    public int getTimeoutSec() {
        return timeoutSec;
    }

    public int getTtlMax() {
        return ttlMax;
    }

    public long getIntervalSec() {
        return intervalSec;
    }
}
