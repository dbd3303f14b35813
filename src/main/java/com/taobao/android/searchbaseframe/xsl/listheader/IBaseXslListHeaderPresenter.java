package com.taobao.android.searchbaseframe.xsl.listheader;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseXslListHeaderPresenter as its widget, view and presenter call it.
 */
public interface IBaseXslListHeaderPresenter extends IPresenter<IBaseXslListHeaderView, BaseXslListHeaderWidget> {
    /**
     * Takes the pager's four edges, then the four offsets, then the x and y offset, in that order.
     */
    void onOffsetChanged(int pagerLeft, int pagerTop, int pagerRight, int pagerBottom, int offsetLeft, int offsetTop, int offsetRight, int offsetBottom, int offsetX, int offsetY);
}
