package com.taobao.android.searchbaseframe.business.srp.loading.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Presenter of the full-page loading overlay; the view reports a tap.
 */
public interface IBaseSrpPageLoadingPresenter extends IPresenter<IBaseSrpPageLoadingView, BaseSrpPageLoadingWidget> {
    /**
     * The view calls this when the loading overlay is tapped.
     */
    void onClick();
}
