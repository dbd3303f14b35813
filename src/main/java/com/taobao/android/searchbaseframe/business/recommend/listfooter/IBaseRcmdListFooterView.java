package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseRcmdListFooterView as the list footer widget calls it.
 */
public interface IBaseRcmdListFooterView extends IView<LinearLayout, IBaseRcmdListFooterPresenter> {
    /**
     * index is a position among the footer container's children.
     */
    void addToListFooter(View view, int index);

    ViewGroup getListFooterContainer();

    void removeListFooter(View view);
}
