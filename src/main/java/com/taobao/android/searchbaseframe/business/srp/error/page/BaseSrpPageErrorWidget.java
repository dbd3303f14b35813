/*
 * Widget for the page-level error area. Its presenter and view come from the core's page factory,
 * created with a null argument. The constructor passes everything to BaseSrpWidget. The model is a
 * WidgetModelAdapter over a BaseSearchDatasource, which the presenter uses to reach the init and
 * scope datasources.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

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

public class BaseSrpPageErrorWidget extends BaseSrpWidget<FrameLayout, IBaseSrpPageErrorView, IBaseSrpPageErrorPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpPageErrorWidget {
    /**
     * This tag is the same string as the child-page error widget's tag, so log lines from the two
     * widgets cannot be told apart by tag.
     */
    private static final String LOG_TAG = "BaseSrpErrorWidget";

    public BaseSrpPageErrorWidget(@NonNull final Activity activity, @NonNull final IWidgetHolder parent,
                                  @NonNull final WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                  @Nullable final ViewGroup container, @Nullable final ViewSetter viewSetter) {
        super(activity, parent, model, container, viewSetter);
    }

    @Override
    public IBaseSrpPageErrorPresenter createIPresenter() {
        // The presenter is taken from the page factory; replacing errorPresenter there affects
        // every page-level error widget.
        return getCore().factory().page().errorPresenter.create(null);
    }

    @Override
    public IBaseSrpPageErrorView createIView() {
        return getCore().factory().page().errorView.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }
}
