/*
 * Builds one recommendation tab's list widget on the shared list-widget base. Its sub-widgets,
 * presenter and view are created through the recommendation section of the core factory. Its scope
 * tag is childPageWidget, the scope the tab presenter posts BindData to. Binding is deferred until
 * bindDataWithChild asks the presenter to bind and records that in hasBind. A tab switch posts a
 * RecyclerBind event carrying this list's recycler and then runs onScrolled.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.list.ui.RcmdRecyclerView;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseRcmdTabListWidget extends BaseListWidget<RecyclerView, IBaseRcmdTabListView,
        IBaseRcmdTabListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        implements PreciseCellExposeableList {
    private final static String LOG_TAG = "BaseRcmdTabListWidget";

    private Bundle mArguments;
    /**
     * Becomes true in bindDataWithChild; nothing in this class clears it.
     */
    private boolean hasBind;

    public BaseRcmdTabListWidget(
            @NonNull Activity pageContext, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup targetView, @Nullable ViewSetter viewSetter) {
        super(pageContext, parent, model, targetView, viewSetter);
    }

    public void bindDataWithChild() {
        getPresenter().bindData();
        // Set after the call whether the presenter bound or only started a cache load.
        hasBind = true;
    }

    public boolean isHasBind() {
        return hasBind;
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

    @Nullable
    @Override
    public String getScopeTag() {
        // Must equal the scope name the tab presenter posts BindData to, or that event misses this
        // widget.
        return "childPageWidget";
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

    public void onDestroyChildPage() {
        // Runs the base context-destroy path directly so a single tab can be torn down.
        super.onCtxDestroyInternal();
    }

    public void onTabChanged() {
        // The cast holds for views built by BaseRcmdTabListView, which always creates a
        // PartnerRecyclerView.
        postEvent(ViewPagerEvent.RecyclerBind.create((PartnerRecyclerView) getRecyclerView()));
        onScrolled();
    }

    public void scrollToTop() {
        // Only an RcmdRecyclerView can go back to the top; any other view is left where it is.
        if (getView() instanceof RcmdRecyclerView) {
            ((RcmdRecyclerView) getView()).backToTop();
        }
    }

    public void setTabArguments(Bundle arguments) {
        mArguments = arguments;
    }

    @Override
    public IBaseRcmdTabListPresenter createIPresenter() {
        return getCore().factory().rcmd().tabListPresenter.create(null);
    }

    @Override
    public IBaseRcmdTabListView createIView() {
        return getCore().factory().rcmd().tabListView.create(null);
    }

    @Override
    public boolean usingPreciseAppearStateEvent() {
        return true;
    }
}
