package com.taobao.android.searchbaseframe.business.srp.error.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * View of a whole page's error state.
 */
public interface IBaseSrpPageErrorView extends IView<FrameLayout, IBaseSrpPageErrorPresenter> {
    void setVisibility(boolean visible);

    void setHeight(int height);

    void showNetError(String error);

    void showProgramError(String error);

    void showErrorCode(String code);

    void showNoProduct();

    /**
     * Of the error views, only the page-level one takes a top margin.
     */
    void setMarginTop(int marginTop);
}
