package com.taobao.android.searchbaseframe.business;

import com.taobao.android.searchbaseframe.datasource.CellExposeListener;

/**
 * A list that reports its cells' exposure to the listeners added to it.
 */
public interface CellExposeable {
    void addExposeListener(CellExposeListener listener);

    /**
     * Counterpart of addExposeListener.
     */
    void removeExposeListener(CellExposeListener listener);
}
