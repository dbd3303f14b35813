package com.taobao.android.searchbaseframe.business.recommend.list;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

/**
 * Contract of BaseRcmdListPresenter as its view calls it.
 */
public interface IBaseRcmdListPresenter extends IBaseListPresenter<IBaseRcmdListView, BaseRcmdListWidget> {
    PartnerRecyclerView getRecyclerViewFromRoot();

    /**
     * Also declared by BaseListPresenter; listed here so the view can call it through this
     * interface.
     */
    int getRecyclerViewVisibleBottom();
}
