/*
 * Ties the child-page error presenter and view to a search-results page widget whose model adapts
 * a BaseSearchDatasource. It adds no behaviour of its own: the constructor passes everything to
 * BaseSrpWidget. Both parts come from the xsl list creators in the core factory, each created with
 * a null argument, rather than being constructed directly.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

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
import com.taobao.android.searchbaseframe.xsl.XslFactory;

public class BaseXslErrorWidget
        extends BaseSrpWidget<FrameLayout, IBaseXslErrorView, IBaseXslErrorPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseXslErrorWidget {

    /**
     * Returned by getLogTag to label this widget's log output.
     */
    private static final String LOG_TAG = "BaseXslErrorWidget";

    /**
     * activity, parent and model are required; container and viewSetter may be null, as the
     * annotations declare.
     */
    public BaseXslErrorWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, container, viewSetter);
    }

    @Override
    public IBaseXslErrorPresenter createIPresenter() {
        return getCore().factory().xsl().list().errorPresenter.create(null);
    }

    @Override
    public IBaseXslErrorView createIView() {
        return getCore().factory().xsl().list().errorView.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }
}
