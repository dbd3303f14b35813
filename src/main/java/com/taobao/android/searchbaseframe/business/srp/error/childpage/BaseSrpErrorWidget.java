/*
 * Widget for the child-page error area. Its presenter and view both come from the core's list
 * factory, created with a null argument. The constructor passes everything to BaseSrpWidget. The
 * model is a WidgetModelAdapter over a BaseSearchDatasource, and the presenter casts it to reach
 * the scope datasource, call doNewSearch and read search results.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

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

public class BaseSrpErrorWidget extends BaseSrpWidget<FrameLayout, IBaseSrpErrorView, IBaseSrpErrorPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpErrorWidget {
    private static final String LOG_TAG = "BaseSrpErrorWidget";

    public BaseSrpErrorWidget(@NonNull final Activity activity, @NonNull final IWidgetHolder parent,
                              @NonNull final WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                              @Nullable final ViewGroup container, @Nullable final ViewSetter viewSetter) {
        super(activity, parent, model, container, viewSetter);
    }

    @Override
    public IBaseSrpErrorPresenter createIPresenter() {
        // The presenter is taken from the list factory, not the page factory. Swapping
        // errorPresenter there changes the presenter for every child-page error widget.
        return getCore().factory().list().errorPresenter.create(null);
    }

    @Override
    public IBaseSrpErrorView createIView() {
        // The view comes from the same list factory as the presenter, so the two should be
        // replaced together to keep their interfaces matching.
        return getCore().factory().list().errorView.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }
}
