package com.taobao.android.searchbaseframe.business.srp.tab;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * The result page's tab bar; its view and presenter come from the header factory.
 */
public class BaseSrpTabWidget extends BaseSrpWidget<TabLayout, IBaseSrpTabView, IBaseSrpTabPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpTabWidget {

    public BaseSrpTabWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                            @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                            @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    public IBaseSrpTabView createIView() {
        return getCore().factory().header().tabView.create(null);
    }

    @Override
    public IBaseSrpTabPresenter createIPresenter() {
        return getCore().factory().header().tabPresenter.create(null);
    }

    @Override
    public String getLogTag() {
        return "BaseSrpTabWidget";
    }
}
