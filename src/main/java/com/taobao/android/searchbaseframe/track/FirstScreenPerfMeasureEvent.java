package com.taobao.android.searchbaseframe.track;

/**
 * Time from page start to the first rendered cell, sent once per page.
 */
public class FirstScreenPerfMeasureEvent {
    /**
     * Set once the measure is sent, so a page reports its first screen only once.
     */
    private boolean mDone;
    /**
     * Page start is separate from the start and end that bound the measured span.
     */
    private long mPageStartTime;
    private long mStartTime;
    private long mEndTime;
    private String mPageName;
    private String mName;

    public boolean isDone() {
        return mDone;
    }

    public void setDone(boolean done) {
        mDone = done;
    }

    public long getPageStartTime() {
        return mPageStartTime;
    }

    public void setPageStartTime(long pageStartTime) {
        mPageStartTime = pageStartTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
