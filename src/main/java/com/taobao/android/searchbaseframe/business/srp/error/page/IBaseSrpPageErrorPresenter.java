package com.taobao.android.searchbaseframe.business.srp.error.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Presenter of a whole page's error state; the view reports its retry button.
 */
public interface IBaseSrpPageErrorPresenter extends IPresenter<IBaseSrpPageErrorView, BaseSrpPageErrorWidget> {
    /**
     * The view calls this when its button is tapped. The presenter decides what follows.
     */
    void onButtonClicked();
}
