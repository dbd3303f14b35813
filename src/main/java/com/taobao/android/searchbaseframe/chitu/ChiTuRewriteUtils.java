package com.taobao.android.searchbaseframe.chitu;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last request and answer of each API alias for the chitu debug tool.
 */
public class ChiTuRewriteUtils {
    private final SCore mCore;
    private final Map<String, byte[]> mResponses = new HashMap<>();
    private final Map<String, MtopNetRequest> mRequests = new HashMap<>();

    public ChiTuRewriteUtils(SCore core) {
        mCore = core;
    }

    /**
     * Keeps one entry per alias, so a new save replaces that alias's earlier request and response.
     * Synchronized so saves and reads on different threads see whole pairs.
     */
    public synchronized void saveRequestInfo(MtopNetRequest request, byte[] data, String alias) {
        mRequests.put(alias, request);
        mResponses.put(alias, data);
    }

    /**
     * Null when nothing has been saved for alias.
     */
    public synchronized byte[] getResponse(String alias) {
        return mResponses.get(alias);
    }
}
