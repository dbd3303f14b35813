package com.taobao.android.searchbaseframe.xsl.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;

/**
 * Contract of BaseXslListView as its widget, view and presenter call it.
 */
public interface IBaseXslListView extends IBaseListView<RelativeLayout, IBaseXslListPresenter> {
    ViewGroup getStickyContainer();

    void scrollToTop();

    /**
     * Takes margin first, then spacing; callers must keep this order.
     */
    void setItemSpacingAndMargin(int mItemMargin, int mItemSpacing);

    /**
     * Arguments run tab height, tab top offset, then bottom margin.
     */
    void setListPadding(int tabHeight, int tabTopOffset, int listbottomMargin);

    void setUpSticky(View stickyView);

    void smoothScrollBy(int dy);
}
