package com.taobao.android.searchbaseframe.business.recommend.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseRcmdPagePresenter as the page widget calls it.
 */
public interface IBaseRcmdPagePresenter extends IPresenter<IBaseRcmdPageView, BaseRcmdPageWidget> {
    /**
     * Two ways to build the page: the plain tab page and the XSL-tab page.
     */
    void startCreateProcess();

    void startXslCreateProcess();
}
