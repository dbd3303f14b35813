package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseXslListFooterWidget as its widget, view and presenter call it.
 */
public interface IBaseXslListFooterWidget extends IViewWidget<Void, FrameLayout> {
}
