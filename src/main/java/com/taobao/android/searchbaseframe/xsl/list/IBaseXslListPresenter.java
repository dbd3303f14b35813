/*
 * Presenter contract for the xsl list: it adds cell-expose listeners, an offset-change hook and a
 * precise-appear-event switch to the base list presenter. BaseXslListWidget forwards its own calls
 * to these methods.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;

public interface IBaseXslListPresenter extends IBaseListPresenter<IBaseXslListView, BaseXslListWidget>, PreciseCellExposeableList
{
    void addExpListener(CellExposeListener listener);

    @Override
    RecyclerView.Adapter getAdapter();

    @Override
    int getSpanCount();

    void removeExpListener(CellExposeListener listener);

    /**
     * Called by the widget's updateExposeLocation when the list's position changes.
     */
    void updateOnOffsetChanged();

    boolean usingPreciseAppearStateEvent();
}
