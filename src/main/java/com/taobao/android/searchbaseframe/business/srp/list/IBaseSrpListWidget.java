/*
 * Widget contract for the search list: a view widget on a RelativeLayout that also receives list
 * events, accepts and relays cell exposure listeners, and reads or sets the blank header height.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.widget.RelativeLayout;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseSrpListWidget extends IViewWidget<Void, RelativeLayout>, PartnerRecyclerView.ListEventListener, CellExposeable, CellExposeListener {
    void setBlankHeight(int height);
    int getBlankHeight();
}
