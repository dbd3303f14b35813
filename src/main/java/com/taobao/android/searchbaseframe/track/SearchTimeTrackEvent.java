package com.taobao.android.searchbaseframe.track;

/**
 * Timings of one search request: the whole request and the parse.
 */
public class SearchTimeTrackEvent {
    public String name;
    /**
     * Both times stay 0 until set.
     */
    public long wholeTime;
    public long parseTime;

    public SearchTimeTrackEvent(String name) {
        this.name = name;
    }
}
