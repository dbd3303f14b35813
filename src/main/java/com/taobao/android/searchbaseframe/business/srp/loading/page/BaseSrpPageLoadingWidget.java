/*
 * Widget that hosts the full-page loading indicator. It forwards its constructor arguments to
 * BaseSrpWidget and gets its view and presenter from the page section of the core factory instead
 * of the list section that the child page loading widget uses, so the two indicators can be
 * replaced independently through the factory.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpPageLoadingWidget extends BaseSrpWidget
        <FrameLayout,IBaseSrpPageLoadingView,IBaseSrpPageLoadingPresenter, WidgetModelAdapter
                <? extends BaseSearchDatasource
                <? extends BaseSearchResult, ?>>,Void>
        implements IBaseSrpPageLoadingWidget {
    /**
     * This tag has the same text as the one BaseSrpLoadingWidget returns, so the logs of the two
     * loading widgets can't be told apart by tag.
     */
    private final static String LOG_TAG = "BaseSrpFooterWidget";

    public BaseSrpPageLoadingWidget(@NonNull Activity activity,
                          @NonNull IWidgetHolder pageHolder,
                          @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                          @Nullable ViewGroup container,
                          @Nullable ViewSetter setter) {
        super(activity, pageHolder, model, container, setter);
    }

    @Override
    public IBaseSrpPageLoadingView createIView() {
        // The view and the presenter are both created from the factory's page section with a null
        // argument.
        return getCore().factory().page().loadingView.create(null);
    }

    @Override
    public IBaseSrpPageLoadingPresenter createIPresenter() {
        return getCore().factory().page().loadingPresenter.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }
}
