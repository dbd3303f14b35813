package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseXslListFooterView as its widget, view and presenter call it.
 */
public interface IBaseXslListFooterView extends IView<LinearLayout, IBaseXslListFooterPresenter> {
    ViewGroup getListFooterContainer();

    /**
     * The index is the position inside the footer container.
     */
    void addToListFooter(View view, int index);

    /**
     * Counterpart of addToListFooter for a view added there.
     */
    void removeListFooter(View view);
}
