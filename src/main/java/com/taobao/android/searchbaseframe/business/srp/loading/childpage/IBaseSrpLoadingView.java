package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * View of the list footer that loads the next page.
 */
public interface IBaseSrpLoadingView extends IView<FrameLayout, IBaseSrpLoadingPresenter> {
    void setVisibility(boolean visible);

    /**
     * Each to* call puts the footer in one state. setVisibility decides whether it shows at all.
     */
    void toLoading();

    void toError();

    void toNoMore();

    void toWaiting();

    void setBackgroundColor(int color);
}
