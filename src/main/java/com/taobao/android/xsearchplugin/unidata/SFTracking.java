package com.taobao.android.xsearchplugin.unidata;

import com.taobao.android.searchbaseframe.track.WeexTemplateDownloadTrackEvent;

/**
 * Event-bus subscriber that hands track events of the framework to the monitor.
 */
public class SFTracking {
    private final SFMonitor mMonitor;
    private final SFMonitorAdapter mAdapter;

    public SFTracking(SFMonitor monitor, SFMonitorAdapter adapter) {
        mMonitor = monitor;
        mAdapter = adapter;
    }

    /**
     * Every download event reports under the "templateDownload" point with the file name as its
     * arg. Failures add the fixed code "template_download" and the event's message.
     */
    public void onEvent(WeexTemplateDownloadTrackEvent event) {
        if (event.success) {
            mMonitor.success("templateDownload", event.fileName);
        } else {
            mMonitor.fail("templateDownload", event.fileName, "template_download", event.errorMsg);
        }
    }
}
