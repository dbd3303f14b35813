package com.taobao.android.searchbaseframe.xsl;

/**
 * Settings of XSL pages: whether the page pads its colour behind the headers, and the list's
 * waterfall gap and the scroll distance that counts as a scroll.
 */
public class SFXslConfig {
    public boolean colorPadding;
    private final ListConfig mList = new ListConfig();

    public ListConfig list() {
        return mList;
    }

    public static class ListConfig {
        public int WATERFALL_GAP = 0;
        public int TRIGGER_SCROLL_DISTANCE = 0;
    }
}
