/*
 * Widget that hosts the child page's loading footer. It passes its construction arguments
 * unchanged to BaseSrpWidget and takes its view and presenter from the list section of the core
 * factory, so replacing those factory entries changes how the footer looks and behaves without
 * subclassing this widget.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpLoadingWidget extends BaseSrpWidget
        <FrameLayout,IBaseSrpLoadingView,IBaseSrpLoadingPresenter, WidgetModelAdapter
                <? extends BaseSearchDatasource
                <? extends BaseSearchResult, ?>>,Void>
        implements IBaseSrpLoadingWidget {
    /**
     * This tag has the same text as the one BaseSrpPageLoadingWidget returns, so log lines from
     * the two widgets share one tag.
     */
    private final static String LOG_TAG = "BaseSrpFooterWidget";

    public BaseSrpLoadingWidget(@NonNull Activity activity,
                                @NonNull IWidgetHolder pageHolder,
                                @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                @Nullable ViewGroup container,
                                @Nullable ViewSetter setter) {
        super(activity, pageHolder, model, container, setter);
    }

    @Override
    public IBaseSrpLoadingView createIView() {
        // The view and the presenter both come from the factory's list section and are created
        // with a null argument.
        return getCore().factory().list().loadingView.create(null);
    }

    @Override
    public IBaseSrpLoadingPresenter createIPresenter() {
        return getCore().factory().list().loadingPresenter.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }
}
