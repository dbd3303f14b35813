package com.taobao.android.searchbaseframe.business.srp.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;

/**
 * Contract of BaseSrpListView as the framework and the host call it.
 */
public interface IBaseSrpListView extends IBaseListView<RelativeLayout, IBaseSrpListPresenter> {
    SearchAppBarLayout.AppBarPartner getAppBarPartner();

    /**
     * Height of the blank row that leaves room above the cells.
     */
    int getBlankHeight();

    RecyclerView.ItemDecoration getDecoration(int itemType);

    int getWaterfallGap();

    /**
     * The blank header has its own height and visibility, separate from the blank row.
     */
    void setBlankHeaderHeight(int height);

    /**
     * Takes a View visibility constant, not a boolean.
     */
    void setBlankHeaderHeightVisibility(int visibility);

    void setBlankHeight(int height);

    void setupRecyclerView(PartnerRecyclerView recyclerView);

    /**
     * Scrolls vertically by dy.
     */
    void smoothScrollBy(int dy);

    /**
     * Brings the list's bounds in line with the given style.
     */
    void syncBounds(ListStyle style);
}

