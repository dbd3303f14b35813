/*
 * Presenter contract for the search list, binding the base list presenter to this view and widget
 * type.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;

public interface IBaseSrpListPresenter extends IBaseListPresenter<IBaseSrpListView, BaseSrpListWidget> {
    @Override
    int getSpanCount();
    @Override
    RecyclerView.Adapter getAdapter();

}
