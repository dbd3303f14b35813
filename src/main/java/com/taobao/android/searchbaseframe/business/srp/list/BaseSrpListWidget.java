/*
 * Search result list widget that gets its presenter, view and loading, footer, header and error
 * child widgets from the core's list factory. Context pause and resume are passed to the
 * presenter, which ends or recomputes cell exposure. Cell appear and disappear callbacks are sent
 * to every registered CellExposeListener in registration order. Blank height calls go to the view
 * when it exists; getBlankHeight returns 0 otherwise.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseSrpListWidget extends
        BaseListWidget<RelativeLayout, IBaseSrpListView, IBaseSrpListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> implements IBaseSrpListWidget {
    private static final String LOG_TAG = "BaseSrpListWidget";
    private IWidget mErrorWidget;
    private IWidget mHeaderWidget;
    private IWidget mFooterWidget;
    private IWidget mLoadingWidget;
    private final List<PartnerRecyclerView.ListEventListener> mEventListeners = new ArrayList<>();
    /**
     * Duplicates are allowed, and removeExposeListener removes only the first matching entry, as
     * ArrayList.remove(Object) does.
     */
    private List<CellExposeListener> mCellExposeListeners = new ArrayList<>();

    public BaseSrpListWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends  BaseSearchDatasource<? extends  BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    public IBaseSrpListPresenter createIPresenter() {
        return getCore().factory().list().listPresenter.create(null);
    }

    @Override
    public IBaseSrpListView createIView() {
        return getCore().factory().list().listView.create(null);
    }

    @Override
    public void setBlankHeight(int height) {
        IBaseSrpListView listView = getIView();
        if(listView != null) {
            listView.setBlankHeight(height);
        }
    }

    @Override
    public int getBlankHeight() {
        final IBaseSrpListView iView = getIView();
        if (iView != null) {
            return iView.getBlankHeight();
        }
        return 0;
    }

    @Override
    public void onCtxPause() {
        super.onCtxPause();
        // The base widget handles the pause first; the presenter then reports every visible cell
        // as disappeared.
        getPresenter().onPause();
    }

    @Override
    public void onCtxResume() {
        super.onCtxResume();
        // On resume the presenter recomputes the displayed cells, restarting their exposure
        // timing.
        getPresenter().onResume();
    }

    @NonNull
    @Override
    public IWidget onCreateLoadingWidget(BaseSrpParamPack params) {
        return getCore().factory().list().loadingWidget.create(params);
    }

    @NonNull
    @Override
    public IWidget onCreateFooterWidget(BaseSrpParamPack params) {
        return getCore().factory().list().listFooterWidget.create(params);
    }

    @Override
    public IWidget onCreateHeaderWidget(BaseSrpParamPack params) {
        return getCore().factory().list().listHeaderWidget.create(params);
    }

    @NonNull
    @Override
    public IWidget onCreateErrorWidget(BaseSrpParamPack params) {
        return getCore().factory().list().errorWidget.create(params);
    }

    @Override
    public void updateData() {
        // Refreshes the whole list rather than individual items.
        getIView().notifyDataSetChanged();
    }

    @Override
    public void onAppear(int pos, BaseTypedBean typedBean, BaseSearchResult result, BaseSearchDatasource datasource) {
        // The list is iterated directly, so a listener must not add or remove listeners during a
        // callback, or ArrayList throws ConcurrentModificationException.
        for(CellExposeListener listener : mCellExposeListeners) {
            listener.onAppear(pos, typedBean, result, datasource);
        }
    }

    @Override
    public void onDisappear(int pos, BaseTypedBean typedBean, long duration, BaseSearchResult result, BaseSearchDatasource datasource) {
        for(CellExposeListener listener : mCellExposeListeners) {
            listener.onDisappear(pos, typedBean, duration, result, datasource);
        }
    }

    @Override
    public void addExposeListener(CellExposeListener listener) {
        mCellExposeListeners.add(listener);
    }

    @Override
    public void removeExposeListener(CellExposeListener listener) {
        mCellExposeListeners.remove(listener);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }
}
