package com.taobao.android.searchbaseframe.xsl;

import androidx.annotation.ColorInt;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListView;

/**
 * Settings of XSL pages: whether the page pads its colour behind the headers, and the list's
 * background, paging, fling, waterfall gap and style provider.
 */
public class SFXslConfig {
    public boolean colorPadding;
    /**
     * One list config per instance; list() returns this same object, so callers change it in
     * place.
     */
    private final ListConfig mList = new ListConfig();

    public ListConfig list() {
        return mList;
    }

    public static class ListConfig {
        @ColorInt
        public int BACKGROUND_COLOR = 0;
        public int TRIGGER_SCROLL_DISTANCE = 10;
        public int PREREQUEST_THRESHOLD = 6;
        public int WATERFALL_GAP = BaseXslListView.WFGAP_DEFAULT;
        public float FACTOR_FLING = 1.0f;
        /**
         * Each config gets its own default provider instance.
         */
        public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultStyleProvider();
    }
}
