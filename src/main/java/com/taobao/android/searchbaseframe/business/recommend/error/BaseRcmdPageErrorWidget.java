/*
 * Widget for the recommendation page error view, rooted in a FrameLayout and bound to a model that
 * adapts a BaseSearchDatasource. Its presenter and its view both come from the core factory's rcmd
 * creators, each called with a null parameter. Changing those factory entries therefore changes
 * the error UI without changing this class.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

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

public class BaseRcmdPageErrorWidget extends BaseSrpWidget<FrameLayout, IBaseRcmdPageErrorView, IBaseRcmdPageErrorPresenter
        , WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements
        IBaseRcmdPageErrorWidget {
    private static final String LOG_TAG = "BaseSrpErrorWidget";

    @Override
    public IBaseRcmdPageErrorPresenter createIPresenter() {
        return getCore().factory().rcmd().errorPresenter.create(null);
    }

    @Override
    public IBaseRcmdPageErrorView createIView() {
        return getCore().factory().rcmd().errorView.create(null);
    }

    /**
     * Container and view setter may be null; all arguments go unchanged to BaseSrpWidget.
     */
    public BaseRcmdPageErrorWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder
            , @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModel, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHolder, widgetModel, container, viewSetter);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }
}
