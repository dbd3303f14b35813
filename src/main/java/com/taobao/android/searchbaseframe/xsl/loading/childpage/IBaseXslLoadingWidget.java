package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseXslLoadingWidget as its widget, view and presenter call it.
 */
public interface IBaseXslLoadingWidget extends IViewWidget<Void, FrameLayout> {
}
