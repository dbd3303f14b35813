package com.taobao.android.searchbaseframe.business.recommend.list;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

/**
 * Contract of BaseRcmdListView.
 */
public interface IBaseRcmdListView extends IBaseListView<PartnerRecyclerView, IBaseRcmdListPresenter> {
}
