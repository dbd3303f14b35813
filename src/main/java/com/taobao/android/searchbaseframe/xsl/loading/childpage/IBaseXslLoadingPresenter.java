package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseXslLoadingPresenter as its widget, view and presenter call it.
 */
public interface IBaseXslLoadingPresenter extends IPresenter<IBaseXslLoadingView, BaseXslLoadingWidget> {
    /**
     * Called by the loading view when it is tapped.
     */
    void onClick();
}
