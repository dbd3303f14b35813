/*
 * Hosts the recommendation tab bar by pairing the tab view and presenter obtained from the core's
 * factory. Apart from those creators and the log tag, its only own method forwards setTabMinWidth
 * to its view.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * The presenter and view come from the RcmdFactory returned by getCore().factory().rcmd(). Replacing
 * tabPresenter or tabView there changes this widget without subclassing it.
 */
public class BaseRcmdTabWidget extends BaseSrpWidget<CoordinatorLayout, IBaseRcmdTabView, IBaseRcmdTabPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseRcmdTabWidget {

    private static final String LOG_TAG = "BaseRcmdTabWidget";

    public BaseRcmdTabWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    public void setTabMinWidth(int tabMinWidth) {
        // Forwarded as is; the view ignores the value while its TabLayout has not been created.
        getIView().setTabMinWidth(tabMinWidth);
    }

    @Override
    public IBaseRcmdTabPresenter createIPresenter() {
        RcmdFactory rcmdFactory = getCore().factory().rcmd();
        // Each call reads the factory anew, so whichever creator is installed when the widget
        // builds its presenter decides the type; the creator parameter is null.
        return rcmdFactory.tabPresenter.create(null);
    }

    @Override
    public IBaseRcmdTabView createIView() {
        RcmdFactory rcmdFactory = getCore().factory().rcmd();
        return rcmdFactory.tabView.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }
}
