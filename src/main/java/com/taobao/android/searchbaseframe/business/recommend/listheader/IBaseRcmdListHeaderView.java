package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseRcmdListHeaderView as the list header widget calls it.
 */
public interface IBaseRcmdListHeaderView extends IView<LinearLayout, IBaseRcmdListHeaderPresenter> {
    /**
     * index is a position among the header container's children.
     */
    void addToListHeader(View view, int index);

    ViewGroup getListHeaderContainer();

    void removeListHeader(View view);
}
