package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Presenter of a child page's error and empty state; the view reports its retry button.
 */
public interface IBaseSrpErrorPresenter extends IPresenter<IBaseSrpErrorView, BaseSrpErrorWidget> {
    /**
     * The view calls this when its button is tapped. The presenter decides what follows.
     */
    void onButtonClicked();
}
