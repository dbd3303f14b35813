package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseRcmdViewPagerPresenter as its view calls it.
 */
public interface IBaseRcmdViewPagerPresenter extends IPresenter<IBaseRcmdViewPagerView, BaseRcmdViewPagerWidget> {
    /**
     * page is the index of the newly selected page, counted from 0.
     */
    void onPageSelected(int page);
}
