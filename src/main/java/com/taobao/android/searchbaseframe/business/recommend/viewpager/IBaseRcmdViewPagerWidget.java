package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseRcmdViewPagerWidget as the page widget calls it.
 */
public interface IBaseRcmdViewPagerWidget extends IViewWidget<Void, RcmdViewPager> {
    /**
     * Gives the holder of the pager's fragments.
     */
    IFragmentHolder getFragmentHolder();

    /**
     * Replaces the holder of the pager's fragments.
     */
    void setFragmentHolder(IFragmentHolder fragmentHolder);
}
