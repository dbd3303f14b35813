package com.taobao.android.searchbaseframe.business.srp.viewpager;

import android.app.Activity;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * Contract of BaseSrpViewPagerWidget as the framework and the host call it.
 */
public interface IBaseSrpViewPagerWidget extends IViewWidget<Void, CoordinatorLayout> {
    /**
     * Passes the holder on to the pager view, so fragments made for earlier tabs can be removed
     * when the tabs change.
     */
    void setFragmentHolder(IFragmentHolder fragmentHolder);
}

