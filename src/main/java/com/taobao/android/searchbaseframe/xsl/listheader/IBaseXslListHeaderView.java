package com.taobao.android.searchbaseframe.xsl.listheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseXslListHeaderView as its widget, view and presenter call it.
 */
public interface IBaseXslListHeaderView extends IView<LinearLayout, IBaseXslListHeaderPresenter> {
    /**
     * The index is the position inside the list header container.
     */
    void addToListHeader(View view, int index);

    void removeListHeader(View view);

    ViewGroup getFoldContainer();

    ViewGroup getListHeaderContainer();

    View getStickyMaskView();

    /**
     * Both padding setters take a general padding, then a separate bottom padding.
     */
    void setFoldPaddings(int padding, int paddingBottom);

    void setListHeaderPaddings(int padding, int paddingBottom);

    void setListPadding(int padding);

    void enablePaddingColor();
}
