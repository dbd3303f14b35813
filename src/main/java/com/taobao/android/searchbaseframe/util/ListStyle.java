package com.taobao.android.searchbaseframe.util;

/**
 * How a result list lays out its cells.
 */
public enum ListStyle {
    /**
     * Only two styles; code that switches on the style has to handle both.
     */
    LIST, WATERFALL
}
