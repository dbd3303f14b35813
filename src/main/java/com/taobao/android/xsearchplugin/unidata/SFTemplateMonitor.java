package com.taobao.android.xsearchplugin.unidata;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.track.WeexTemplateDownloadTrackEvent;

/**
 * Listens on the core's event bus for template downloads and counts successes and failures of
 * the business it monitors, logging each failure.
 */
public abstract class SFTemplateMonitor {
    protected final String mBizName;
    protected final SCore mCore;
    private int mSuccessCount;
    private int mFailCount;
    private WeexTemplateDownloadTrackEvent mLastEvent;

    public SFTemplateMonitor(String bizName, SCore core) {
        mBizName = bizName;
        mCore = core;
    }

    public abstract String getBusiness();

    /**
     * The event must not be null; its fields are read at once.
     */
    public void onEvent(WeexTemplateDownloadTrackEvent event) {
        // The last event is kept whether it succeeded or failed.
        mLastEvent = event;
        if (event.success) {
            mSuccessCount++;
        } else {
            mFailCount++;
            // The log line names getBusiness(), not mBizName.
            mCore.log().e("SFTemplateMonitor", getBusiness() + " template download failed: "
                    + event.fileName + " " + event.errorMsg);
        }
    }

    public int getSuccessCount() {
        return mSuccessCount;
    }

    public int getFailCount() {
        return mFailCount;
    }

    /**
     * This is null until the first event arrives.
     */
    public WeexTemplateDownloadTrackEvent getLastEvent() {
        return mLastEvent;
    }
}
