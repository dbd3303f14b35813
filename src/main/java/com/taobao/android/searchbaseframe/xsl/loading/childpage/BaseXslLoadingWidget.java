/*
 * Widget that hosts the XSL child page loading footer. It passes the activity, parent holder,
 * model adapter, container and view setter to BaseSrpWidget. Its presenter and view are obtained
 * from the framework factory's XSL list loading creators, each called with a null parameter, so
 * the concrete classes can be replaced through the factory.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseXslLoadingWidget extends
        BaseSrpWidget<FrameLayout, IBaseXslLoadingView, IBaseXslLoadingPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseXslLoadingWidget {
    /**
     * Returned by getLogTag as this widget's log tag.
     */
    private static final String LOG_TAG = "BaseSrpFooterWidget";

    public BaseXslLoadingWidget(@NonNull Activity activity,
                         @NonNull IWidgetHolder parent,
                         @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModelAdapter,
                         @Nullable ViewGroup container,
                         @Nullable ViewSetter viewSetter) {
        super(activity, parent, widgetModelAdapter, container, viewSetter);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    /**
     * The presenter built here runs init, which attaches this widget to its container and
     * subscribes to search events.
     */
    @Override
    public IBaseXslLoadingPresenter createIPresenter() {
        return getCore().factory().xsl().list().loadingPresenter.create(null);
    }

    @Override
    public IBaseXslLoadingView createIView() {
        return getCore().factory().xsl().list().loadingView.create(null);
    }
}
