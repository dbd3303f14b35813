package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseXslNormalChildPageView as its widget, view and presenter call it.
 */
public interface IBaseXslNormalChildPageView extends IView<FrameLayout, IBaseXslNormalChildPagePresenter> {
}
