package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Presenter of the list footer that loads the next page; the view reports a tap.
 */
public interface IBaseSrpLoadingPresenter extends IPresenter<IBaseSrpLoadingView, BaseSrpLoadingWidget> {
    /**
     * The view calls this on a tap of the footer, whatever state it shows.
     */
    void onClick();
}
