package com.taobao.android.searchbaseframe.xsl.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;

/**
 * Contract of BaseXslListView as its widget, view and presenter call it.
 */
public interface IBaseXslListView extends IBaseListView<RelativeLayout, IBaseXslListPresenter> {
    RecyclerView.ItemDecoration getDecoration(int spCnt);

    ViewGroup getStickyContainer();

    int getWaterfallGap();

    void scrollToTop();

    void setItemSpacingAndMargin(int mItemMargin, int mItemSpacing);

    void setListPadding(int tabHeight, int tabTopOffset, int listbottomMargin);

    void setUpSticky(View stickyView);

    void setupRecyclerView(PartnerRecyclerView prv);

    void smoothScrollBy(int dy);

    void syncBounds(ListStyle style);
}
