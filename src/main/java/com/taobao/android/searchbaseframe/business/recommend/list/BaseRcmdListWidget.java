/*
 * Builds the recommendation list widget on the shared list-widget base. Every part it needs is
 * created through the recommendation section of the core factory: the error, footer, header and
 * loading sub-widgets, its presenter and its view. Swapping a factory entry therefore changes that
 * part without touching this class. It also switches on precise per-cell appear events.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * Typed on PartnerRecyclerView, while the tab variant of this widget is typed on a plain
 * RecyclerView.
 */
public class BaseRcmdListWidget extends BaseListWidget<PartnerRecyclerView, IBaseRcmdListView,
        IBaseRcmdListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        implements PreciseCellExposeableList {
    private final static String LOG_TAG = "BaseRcmdListWidget";

    public BaseRcmdListWidget(
            @NonNull Activity pageContext, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup targetView, @Nullable ViewSetter viewSetter) {
        super(pageContext, parent, model, targetView, viewSetter);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @NonNull
    @Override
    public IWidget onCreateErrorWidget(BaseSrpParamPack param) {
        return getCore().factory().rcmd().errorWidget.create(param);
    }

    @NonNull
    @Override
    public IWidget onCreateFooterWidget(BaseSrpParamPack param) {
        return getCore().factory().rcmd().listFooterWidget.create(param);
    }

    @Override
    public IWidget onCreateHeaderWidget(BaseSrpParamPack param) {
        return getCore().factory().rcmd().listHeaderWidget.create(param);
    }

    @NonNull
    @Override
    public IWidget onCreateLoadingWidget(BaseSrpParamPack param) {
        return getCore().factory().rcmd().loadingWidget.create(param);
    }

    @Override
    public IBaseRcmdListPresenter createIPresenter() {
        // Presenter and view are created with a null parameter pack, while the sub-widget hooks
        // pass on the pack they receive.
        return getCore().factory().rcmd().listPresenter.create(null);
    }

    @Override
    public IBaseRcmdListView createIView() {
        return getCore().factory().rcmd().listView.create(null);
    }

    /**
     * Returning true selects the precise cell-appear tracking that PreciseCellExposeableList
     * declares for this list.
     */
    @Override
    public boolean usingPreciseAppearStateEvent() {
        return true;
    }
}
