package com.taobao.android.searchbaseframe.business.recommend.error;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseRcmdPageErrorPresenter as its view calls it.
 */
public interface IBaseRcmdPageErrorPresenter extends IPresenter<IBaseRcmdPageErrorView, BaseRcmdPageErrorWidget> {
    /**
     * Called when the user taps the button on the error view.
     */
    void onButtonClicked();
}
