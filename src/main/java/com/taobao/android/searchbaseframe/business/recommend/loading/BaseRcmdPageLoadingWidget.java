/*
 * Hosts the recommendation page's loading indicator in a FrameLayout as a search-page widget. The
 * presenter and view both come from the core's rcmd factory, and the presenter holds all the state
 * logic.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseRcmdPageLoadingWidget extends BaseSrpWidget<FrameLayout, IBaseRcmdPageLoadingView, IBaseRcmdPageLoadingPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseRcmdPageLoadingWidget {
    /**
     * The tag is "BaseSrpFooterWidget", not this class's name, so this widget's log lines appear
     * under that tag.
     */
    private static final String LOG_TAG = "BaseSrpFooterWidget";


    public BaseRcmdPageLoadingWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter outerSetter) {
        super(activity, parent, model, container, outerSetter);
    }

    @Override
    public IBaseRcmdPageLoadingPresenter createIPresenter() {
        // Taking presenter and view from the core's rcmd factory lets loadingPresenter and
        // loadingView be swapped there without editing this class; both are created with a null
        // argument.
        RcmdFactory factory = getCore().factory().rcmd();
        return factory.loadingPresenter.create(null);
    }

    @Override
    public IBaseRcmdPageLoadingView createIView() {
        RcmdFactory factory = getCore().factory().rcmd();
        return factory.loadingView.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }
}
