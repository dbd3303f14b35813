package com.taobao.android.searchbaseframe.xsl.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseXslListFooterPresenter as its widget, view and presenter call it.
 */
public interface IBaseXslListFooterPresenter extends IPresenter<IBaseXslListFooterView, BaseXslListFooterWidget> {
}
