package com.taobao.android.searchbaseframe.business.recommend.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseRcmdHeaderView as the header widget calls it.
 */
public interface IBaseRcmdHeaderView extends IView<FrameLayout, IBaseRcmdHeaderPresenter> {
    ViewGroup getTabContainer();

    /**
     * Puts the given view into the header as its tab bar.
     */
    void setTab(View view);
}
