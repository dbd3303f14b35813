package com.taobao.android.searchbaseframe.xsl.error.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseXslErrorPresenter as its widget, view and presenter call it.
 */
public interface IBaseXslErrorPresenter extends IPresenter<IBaseXslErrorView, BaseXslErrorWidget> {
}
