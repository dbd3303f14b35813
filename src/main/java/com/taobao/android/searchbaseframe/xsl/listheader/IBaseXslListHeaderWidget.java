package com.taobao.android.searchbaseframe.xsl.listheader;

import android.view.View;
import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import java.util.List;

/**
 * Contract of BaseXslListHeaderWidget as its widget, view and presenter call it.
 */
public interface IBaseXslListHeaderWidget extends IViewWidget<Void, FrameLayout> {
    /**
     * Returns the headers' heights as a list, one entry per header.
     */
    List<Integer> getHeaderHeights();

    View getStickyMaskView();
}
