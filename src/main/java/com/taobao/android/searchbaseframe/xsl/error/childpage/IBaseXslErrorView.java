package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseXslErrorView as its widget, view and presenter call it.
 */
public interface IBaseXslErrorView extends IView<FrameLayout, IBaseXslErrorPresenter> {
    void setHeight(int height);

    /**
     * Takes a boolean, not a View visibility constant.
     */
    void setVisibility(boolean isVisible);

    void showErrorCode(String extraMsg);

    void showNetError(String errorMsg);

    /**
     * The only error form that takes no message.
     */
    void showNoProduct();

    void showProgramError(String errorMsg);
}
