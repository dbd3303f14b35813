package com.taobao.android.xsearchplugin.unidata;

import com.taobao.android.searchbaseframe.SCore;

/**
 * Search monitor: turns framework track events into the adapter's success and failure commits.
 */
public class SFMonitor {
    private final SCore mCore;
    private final SFMonitorAdapter mAdapter;

    public SFMonitor(SCore core, SFMonitorAdapter adapter) {
        mCore = core;
        mAdapter = adapter;
    }

    public void success(String point, String arg) {
        mAdapter.commitSuccess(point, arg);
    }

    public void fail(String point, String arg, String errorCode, String errorMsg) {
        // Failures are also written to the core's log; successes are only committed.
        mCore.log().e("SFMonitor", point + " failed: " + errorCode + " " + errorMsg);
        mAdapter.commitFail(point, arg, errorCode, errorMsg);
    }
}
