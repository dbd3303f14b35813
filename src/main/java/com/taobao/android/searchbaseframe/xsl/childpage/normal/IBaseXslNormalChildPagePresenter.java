package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseXslNormalChildPagePresenter as its widget, view and presenter call it.
 */
public interface IBaseXslNormalChildPagePresenter extends IPresenter<IBaseXslNormalChildPageView, BaseXslNormalChildPageWidget> {
    void bindData();

    /**
     * Tells the presenter that the page's tab has changed.
     */
    void onTabChanged();
}
