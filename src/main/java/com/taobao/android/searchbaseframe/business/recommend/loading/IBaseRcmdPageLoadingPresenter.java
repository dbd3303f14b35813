package com.taobao.android.searchbaseframe.business.recommend.loading;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseRcmdPageLoadingPresenter as its view calls it.
 */
public interface IBaseRcmdPageLoadingPresenter extends IPresenter<IBaseRcmdPageLoadingView, BaseRcmdPageLoadingWidget> {
    /**
     * Called when the user taps the loading row.
     */
    void onClick();
}
