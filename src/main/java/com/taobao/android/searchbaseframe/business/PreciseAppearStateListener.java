package com.taobao.android.searchbaseframe.business;

/**
 * A cell that wants to know exactly when it is fully in view and when it leaves.
 */
public interface PreciseAppearStateListener {
    /**
     * Fully in view, as the type describes; leaving is reported by onWidgetViewDisappear.
     */
    void onWidgetViewAppear(PreciseCellExposeableList list);

    void onWidgetViewDisappear(PreciseCellExposeableList list);
}
