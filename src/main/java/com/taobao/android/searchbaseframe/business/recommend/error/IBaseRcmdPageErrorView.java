package com.taobao.android.searchbaseframe.business.recommend.error;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The recommend page's error view; the host supplies it (RcmdConfig.setErrorView).
 */
public interface IBaseRcmdPageErrorView extends IView<FrameLayout, IBaseRcmdPageErrorPresenter> {
    void setVisibility(boolean visible);

    /**
     * Network and program failures each get their own message method.
     */
    void showNetError(String error);

    void showProgramError(String error);

    void showErrorCode(String code);
}
