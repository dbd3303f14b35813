package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.IView;

import java.util.List;

/**
 * Contract of BaseRcmdViewPagerView as the pager presenter and widget call it.
 */
public interface IBaseRcmdViewPagerView extends IView<RcmdViewPager, IBaseRcmdViewPagerPresenter> {
    RcmdPagerAdapter getPagerAdapter();

    /**
     * The holder that keeps the pager's fragments.
     */
    void setFragmentHolder(IFragmentHolder fragmentHolder);

    /**
     * Builds the pages from the tab beans; param is the page parameter pack.
     */
    void setupViewPager(List<TabBean> tabs, BaseSrpParamPack param);

    /**
     * index is a page index counted from 0.
     */
    void switchTo(int index);
}
