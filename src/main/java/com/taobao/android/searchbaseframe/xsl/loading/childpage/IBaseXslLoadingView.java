package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseXslLoadingView as its widget, view and presenter call it.
 */
public interface IBaseXslLoadingView extends IView<FrameLayout, IBaseXslLoadingPresenter> {
    /**
     * Takes a boolean, not a View visibility constant.
     */
    void setVisibility(boolean show);

    /**
     * The to* methods switch the view among its error, loading, no-more and waiting states.
     */
    void toError();

    void toLoading();

    void toNoMore();

    void toWaiting();
}
