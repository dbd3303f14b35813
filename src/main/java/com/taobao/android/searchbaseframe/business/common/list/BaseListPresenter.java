package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.business.video.DefaultVideoManager;
import com.taobao.android.searchbaseframe.business.video.IVideoList;
import com.taobao.android.searchbaseframe.business.video.IVideoManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

/**
 * Presenter of a result list: it makes the adapter and the list's child widgets, shows the
 * datasource's total result whenever a search finishes, asks for the next page when the list
 * nears its end and lets the best placed video cell play.
 */
public abstract class BaseListPresenter<IV extends IBaseListView, W extends BaseListWidget>
        extends AbsPresenter<IV, W> implements IBaseListPresenter<IV, W>, IVideoList {
    /**
     * Set only by init and read by every other method here, so no method may run before init.
     */
    private BaseListAdapter mAdapter;
    private final IVideoManager mVideoManager = new DefaultVideoManager();
    private boolean mVideoPlay;
    private ListStyle mStyle = ListStyle.LIST;
    /**
     * Number of cells already in the list. A refresh with more cells than this appends only the
     * new tail. A new search resets it to 0.
     */
    private int mShownCount;

    @NonNull
    public abstract BaseListAdapter onCreateAdapter(W widget, int initialCapacity,
                                                    WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                                    ListStyle style, Activity ctx);

    @SuppressWarnings("unchecked")
    @Override
    public void init() {
        W widget = getWidget();
        widget.attachToContainer();
        // The adapter starts with capacity 0 and the current style, which is LIST until a result
        // brings another.
        mAdapter = onCreateAdapter(widget, 0, (WidgetModelAdapter) widget.getModel(), mStyle, widget.getActivity());
        getIView().setAdapter(mAdapter);
        widget.createHeaderWidget();
        widget.createFooterWidget();
        widget.createLoadingWidget();
        widget.createErrorWidget();
        // Subscribe before checking for a result, so no search that ends after this point goes
        // unshown.
        getDatasource().subscribe(this);
        widget.subscribeEvent(this);
        // A result already there when the list is made is shown now, instead of waiting for the
        // next After event.
        if (getDatasource().getTotalSearchResult() != null) {
            refreshAdapterItems();
        }
    }

    @Override
    public BaseSearchDatasource<? extends BaseSearchResult, ?> getDatasource() {
        return ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getSpanCount() {
        // Waterfall lays cells out in two columns; every other style uses one.
        return mStyle == ListStyle.WATERFALL ? 2 : 1;
    }

    @Override
    public Float getExposeFactor() {
        return null;
    }

    /**
     * Top of the list's visible area within the list; a list with nothing over it sees from 0.
     */
    public int getRecyclerViewVisibleTop() {
        return 0;
    }

    /**
     * Bottom of the list's visible area within the list: its height.
     */
    public int getRecyclerViewVisibleBottom() {
        RecyclerView recyclerView = getIView().getRecyclerView();
        return recyclerView == null ? 0 : recyclerView.getHeight();
    }

    public abstract float getWaterfallGap();

    public void onEventMainThread(SearchEvent.After event) {
        refreshAdapterItems();
    }

    public void onEventMainThread(SearchEvent.Before event) {
        // Only a new search resets the count. A next-page search keeps it, so the After refresh
        // can append after the cells already shown.
        if (event.isNew()) {
            mShownCount = 0;
        }
    }

    /**
     * Cells put into the total result are shown where they went in.
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(SearchEvent.CellInserted event) {
        BaseSearchResult total = (BaseSearchResult) getDatasource().getTotalSearchResult();
        // The adapter gets the new cells and count before the view is told, so the insert notice
        // matches the adapter's size.
        mAdapter.setData(total == null ? null : total.getCells());
        mShownCount = mAdapter.getItemCount();
        getIView().insertCellWithNotify(event.index, event.count, mAdapter);
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(SearchEvent.CellRemoved event) {
        BaseSearchResult total = (BaseSearchResult) getDatasource().getTotalSearchResult();
        mAdapter.setData(total == null ? null : total.getCells());
        mShownCount = mAdapter.getItemCount();
        getIView().removeCellWithNotify(event.index, event.count, mAdapter);
    }

    /**
     * Shows the total result's cells in its list style: a new page of the same result is added
     * at the end, anything else replaces the list.
     */
    @SuppressWarnings("unchecked")
    public void refreshAdapterItems() {
        BaseSearchResult total = (BaseSearchResult) getDatasource().getTotalSearchResult();
        // A missing or failed result empties the list. The count goes to 0, so the next result is
        // shown in full.
        if (total == null || total.isFailed()) {
            mShownCount = 0;
            mAdapter.setData(null);
            getIView().notifyDataSetChanged();
            return;
        }
        // A result without a style of its own keeps the current one.
        ListStyle style = total.getListStyle() != null ? total.getListStyle() : mStyle;
        boolean styleChanged = style != mStyle;
        mStyle = style;
        mAdapter.setListStyle(style);
        mAdapter.setData(total.getCells());
        // The layout and span count must change before the view is notified, or cells are laid out
        // in the old style.
        if (styleChanged) {
            getIView().setLayoutStyle(style);
            getIView().updateSpanCount();
        }
        int count = total.getCellsCount();
        // Append only when the style stayed the same, something was shown before and there are
        // more cells now. For example, 20 shown and 40 now inserts from position 20. A first page,
        // or an equal or smaller count, redraws everything.
        if (!styleChanged && mShownCount > 0 && count > mShownCount) {
            getIView().addDataListWithNotify(mShownCount, mAdapter);
        } else {
            getIView().notifyDataSetChanged();
        }
        mShownCount = count;
    }

    public ListStyle getListStyle() {
        return mStyle;
    }

    /**
     * A list is visible while its datasource is the page's current one.
     */
    public boolean isListPageVisible() {
        return ((WidgetModelAdapter) getWidget().getModel()).isActive();
    }

    public void setVideoPlay(boolean videoPlay) {
        mVideoPlay = videoPlay;
    }

    @Override
    public int getVisibleTop() {
        return getRecyclerViewVisibleTop();
    }

    @Override
    public int getVisibleBottom() {
        return getRecyclerViewVisibleBottom();
    }

    @Override
    public void tryToUpdateCellPlayableState() {
        // Video plays only when it is turned on and this list's page is the active one. Otherwise
        // any playing video stops.
        if (mVideoPlay && isListPageVisible()) {
            playBestVideo();
        } else {
            mVideoManager.stopCurrentVideo();
        }
    }

    @Override
    public void tryToSyncCellPlayableState(CellPlayable cell) {
        mVideoManager.syncCellPlayableState(cell);
    }

    @Override
    public void playBestVideo() {
        // Both this presenter's flag and the manager must allow playback.
        if (mVideoPlay && mVideoManager.isVideoPlayEnabled()) {
            mVideoManager.playBestVideo(this);
        }
    }

    @Override
    public void playNextVideo(CellPlayable cellHolder, int position) {
        if (mVideoPlay) {
            mVideoManager.playNextVideo(this, cellHolder, position);
        }
    }

    @Override
    public void onVideoStart(CellPlayable cellHolder, int position) {
        mVideoManager.onVideoStart(cellHolder, position);
    }

    @Override
    public void onViewHolderAttached(WidgetViewHolder<?, ?> holder, int position) {
        // Only playable holders are passed to the video manager; other cells are ignored.
        if (holder instanceof CellPlayable) {
            mVideoManager.onCellPlayableAttached((CellPlayable) holder, position);
        }
    }

    @Override
    public void onViewHolderDetached(WidgetViewHolder<?, ?> holder, int position) {
        if (holder instanceof CellPlayable) {
            mVideoManager.onCellPlayableDetached((CellPlayable) holder, position);
        }
    }

    @Override
    public void onLocationChanged() {
        tryToUpdateCellPlayableState();
    }

    @Override
    public void onDynamicRenderStarted() {
    }

    @Override
    public void onDynamicRenderFinished() {
    }

    @Override
    public void postEvent(Object event) {
        getWidget().postEvent(event);
    }

    @Override
    public void onResume() {
        tryToUpdateCellPlayableState();
    }

    @Override
    public void onPause() {
        // Pausing always stops the video, whatever the play flag.
        mVideoManager.stopCurrentVideo();
    }

    @Override
    public void onScrollStart() {
        getWidget().onScrollStart();
    }

    @Override
    public void onScrolled() {
        getWidget().onScrolled();
    }

    @Override
    public void onScrollStop() {
        getWidget().onScrollStop();
        // The best-placed video is picked again only once scrolling stops.
        tryToUpdateCellPlayableState();
    }

    @Override
    public void onLoadNextPage() {
        BaseSearchDatasource datasource = getDatasource();
        // No request is made while one is running or when there is no next page. The widget is
        // told in every case.
        if (!datasource.isSearching() && datasource.hasNextPage()) {
            datasource.doNextPageSearch();
        }
        getWidget().onLoadNextPage();
    }

    @Override
    public void onScrollBeforeTriggerOffset() {
        getWidget().onScrollBeforeTriggerOffset();
    }

    @Override
    public void onScrollAfterTriggerOffset(int totalScrollOffset) {
        getWidget().onScrollAfterTriggerOffset(totalScrollOffset);
    }

    @Override
    public void onLastVisibleItemPositionChanged(int lastPos) {
        getWidget().onLastVisibleItemPositionChanged(lastPos);
    }
}
