package com.taobao.android.searchbaseframe.mod;

/**
 * A module told when its page becomes visible or invisible.
 */
public interface VisibleStateListener {
    /**
     * Follows the page; entering or leaving view is AppearStateListener's.
     */
    void onWidgetViewVisible();

    void onWidgetViewInvisible();
}
