package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * View of a child page's error and empty state.
 */
public interface IBaseSrpErrorView extends IView<FrameLayout, IBaseSrpErrorPresenter> {
    /**
     * Takes a boolean, not a View visibility constant.
     */
    void setVisibility(boolean visible);

    void setHeight(int height);

    void showNetError(String error);

    void showProgramError(String error);

    void showErrorCode(String code);

    /**
     * Empty state, as opposed to the error states above.
     */
    void showNoProduct();
}
