package com.taobao.android.searchbaseframe.business.srp.loading.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * View of the full-page loading overlay.
 */
public interface IBaseSrpPageLoadingView extends IView<FrameLayout, IBaseSrpPageLoadingPresenter> {
    /**
     * Shows or hides the whole overlay; the to* methods below choose which state the overlay
     * shows.
     */
    void setVisibility(boolean visible);

    void toLoading();

    void toError();

    void toNoMore();

    void toWaiting();
}
