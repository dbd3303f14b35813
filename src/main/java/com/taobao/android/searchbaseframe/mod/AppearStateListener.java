package com.taobao.android.searchbaseframe.mod;

/**
 * A module told when it comes into and goes out of view.
 */
public interface AppearStateListener {
    /**
     * Follows the module entering or leaving view; page visibility is VisibleStateListener's.
     */
    void onWidgetViewAppear();

    void onWidgetViewDisappear();
}
