package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseXslErrorWidget as its widget, view and presenter call it.
 */
public interface IBaseXslErrorWidget extends IViewWidget<Void, FrameLayout> {
}
