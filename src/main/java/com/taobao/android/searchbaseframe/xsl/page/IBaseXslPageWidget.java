package com.taobao.android.searchbaseframe.xsl.page;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;

/**
 * Contract of BaseXslPageWidget as its widget, view and presenter call it.
 */
public interface IBaseXslPageWidget extends IViewWidget<Void, FrameLayout> {
    /**
     * Each call makes a child page widget for the given holder type.
     */
    IBaseXslNormalChildPageWidget createChildPageWidget(boolean isStandAlone, final int holderType);

    ChiTuWidget createChituWidget();

    /**
     * Image background comes first, then the colour.
     */
    void setBackground(String imageBg, String colorBg);

    /**
     * Parameters keep their short names; implementers rely on this argument order.
     */
    void onDynamicError(IWidget iWidget, String s, Object o, String s1, String s2);
}
