package com.taobao.android.searchbaseframe.xsl.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.module.XslWaterFallItemDecoration;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslStickyLayout;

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
