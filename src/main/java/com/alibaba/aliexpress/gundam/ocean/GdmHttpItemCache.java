package com.alibaba.aliexpress.gundam.ocean;

import app.network.engine.ExtraHeaders;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the timing of recent answers (by url or request id) and hands the latest ones to the
 * server in the "rts" header; also writes the request id header.
 */
public class GdmHttpItemCache {
    private static final int MAX = 10;

    /**
     * Insertion-ordered, so putting an existing key again keeps its old place; adding an eleventh
     * key drops the oldest one.
     */
    private static final Map<String, String> RESPONSES = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX;
        }
    };

    public static synchronized void putResponseInfo(String key, long apiTime, int statusCode) {
        // E.g. 120 ms with status 200 is stored as "120_200".
        RESPONSES.put(key, apiTime + "_" + statusCode);
    }

    public static synchronized void putTnetResponseInfo(String key, long apiTime, int statusCode, long firstDataTime) {
        // E.g. 120 ms, status 200, first data after 35 ms gives "120_200_35".
        RESPONSES.put(key, apiTime + "_" + statusCode + "_" + firstDataTime);
    }

    /** The recorded timings as "time_status,time_status,..." (empty when none). */
    public static synchronized String getRts() {
        StringBuilder sb = new StringBuilder();
        for (String v : RESPONSES.values()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(v);
        }
        return sb.toString();
    }

    public static void addReqIdHeader(ExtraHeaders.HeaderBuilder headers, String reqId) {
        // Without a request id no header is added.
        if (reqId != null) {
            headers.add("reqId", reqId);
        }
    }
}
