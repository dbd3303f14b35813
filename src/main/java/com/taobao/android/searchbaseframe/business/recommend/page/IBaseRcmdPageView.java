package com.taobao.android.searchbaseframe.business.recommend.page;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseRcmdPageView as the page widget calls it.
 */
public interface IBaseRcmdPageView extends IView<ViewGroup, IBaseRcmdPagePresenter> {
    void addTabView();

    void addView(View view);

    /**
     * The parent view the pager is placed in.
     */
    ViewGroup getViewPagerParent();
}
