package com.taobao.android.searchbaseframe.widget;

/**
 * A widget made for one module type.
 */
public interface TypedWidget {
    /**
     * The one module type this widget is made for.
     */
    String getItemType();
}
