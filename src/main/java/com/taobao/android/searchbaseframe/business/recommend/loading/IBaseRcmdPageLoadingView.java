package com.taobao.android.searchbaseframe.business.recommend.loading;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The recommend list's loading row; the host supplies it (RcmdConfig.setLoadingView).
 */
public interface IBaseRcmdPageLoadingView extends IView<FrameLayout, IBaseRcmdPageLoadingPresenter> {
    void setVisibility(boolean visible);

    /**
     * The row shows one state at a time: loading, error, no more or waiting.
     */
    void toLoading();

    void toError();

    void toNoMore();

    void toWaiting();
}
