package com.taobao.android.searchbaseframe.business.recommend.list;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;

/**
 * Contract of BaseRcmdTabListPresenter as its view and widget call it.
 */
public interface IBaseRcmdTabListPresenter extends IBaseListPresenter<IBaseRcmdTabListView, BaseRcmdTabListWidget> {
    void bindData();

    /**
     * Also declared by BaseListPresenter; listed here for the view and widget.
     */
    int getRecyclerViewVisibleBottom();

    boolean isMultiTabInsideRecycler();

    void onTabChanged();
}
