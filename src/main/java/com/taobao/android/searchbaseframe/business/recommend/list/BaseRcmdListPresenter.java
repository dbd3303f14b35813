/*
 * Runs the recommendation list. It builds the adapter, takes the RecyclerView from the page root
 * and reads visible bounds and visibility from the "RcmdModule" page config. It also reports
 * precise appear and disappear to view holders that implement PreciseAppearStateListener. Scroll,
 * resume and the recheck event go through onLocationChanged, which has the view fill mTmpArray and
 * lets updatePosition compare it with the tracked set. Pause, refresh, cell insertion or removal,
 * and a change of total result send disappear for every tracked cell and clear the set.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.business.PreciseAppearStateListener;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.BaseRecommendModule;
import com.taobao.android.searchbaseframe.business.recommend.page.BaseRcmdPageWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListRecheckAppearEvent;

import androidx.collection.SparseArrayCompat;

public class BaseRcmdListPresenter extends BaseListPresenter<IBaseRcmdListView, BaseRcmdListWidget> implements
        IBaseRcmdListPresenter {

    /**
     * The result whose cells are tracked; compared by reference, so any new result object counts
     * as a change.
     */
    private BaseSearchResult mCurrentTotal;

    @Override
    public void init() {
        super.init();
        setVideoPlay(true);
    }

    // position -> time the cell became visible
    private final SparseArrayCompat<Long> mPreciseVisibleItems = new SparseArrayCompat<>();
    /**
     * Positions displayed in the current pass; updatePosition strips those already tracked,
     * leaving only newly shown ones.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
    /**
     * Tracked positions that are no longer displayed; cleared at the start of each updatePosition.
     */
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();

    /**
     * Tracked positions belong to the old result, so its cells get disappear before the new result
     * is adopted.
     */
    private void checkTotalChanged(BaseSearchResult newTotal) {
        if (newTotal != mCurrentTotal) {
            BaseSearchResult last = mCurrentTotal;
            mCurrentTotal = newTotal;
            disappearAll(last);
        }
    }

    /**
     * Duration is now minus the stored appear time, e.g. appeared at 1000 ms and now 3500 ms gives
     * 2500. Callbacks fire only for a non-null result and a position below its cell count, but the
     * whole set is cleared either way.
     */
    private void disappearAll(BaseSearchResult searchResultBase) {
        final long currentTime = System.currentTimeMillis();
        for (int p = 0; p < mPreciseVisibleItems.size(); p++) {
            int position = mPreciseVisibleItems.keyAt(p);
            final Long aLong = mPreciseVisibleItems.get(position);
            final long duration = currentTime - aLong;
            if (searchResultBase != null && position < searchResultBase.getCellsCount()) {
                onPreciseDisappear(position, searchResultBase.getCell(position), duration, searchResultBase);
            }
        }
        mPreciseVisibleItems.clear();
    }

    private boolean onPreciseAppear(int position, BaseCellBean cell, BaseSearchResult searchResultBase) {
        // Adapter position is shifted by the header count, e.g. position 3 with 2 headers looks up
        // holder 5. Only a holder implementing the listener is told, and only a true return gets
        // the position tracked, so an unbound cell is tried again on the next pass.
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position + recyclerView.getHeaderViewsCount());
        if (viewHolder instanceof PreciseAppearStateListener) {
            PreciseAppearStateListener listener = (PreciseAppearStateListener) viewHolder;
            listener.onWidgetViewAppear(getWidget());
            return true;
        }
        return false;
    }

    private void onPreciseDisappear(int position, BaseCellBean cell, long duration, BaseSearchResult searchResultBase) {
        // Same header-shifted lookup; does nothing if the holder is gone or is not a listener.
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position + recyclerView.getHeaderViewsCount());
        if (viewHolder instanceof PreciseAppearStateListener) {
            PreciseAppearStateListener listener = (PreciseAppearStateListener) viewHolder;
            listener.onWidgetViewDisappear(getWidget());
        }
    }

    private void pageBecomeInvisible() {
        // Syncing the total first sends disappear for an outdated result; the second call then
        // clears cells tracked against the current one.
        checkTotalChanged((BaseSearchResult) getDatasource().getTotalSearchResult());
        disappearAll(mCurrentTotal);
    }

    private void updatePosition() {
        // While the page is hidden nothing changes, and tracked cells stay recorded.
        if (!isListPageVisible()) {
            return;
        }
        final BaseSearchResult currentSearchResult = (BaseSearchResult) getDatasource().getTotalSearchResult();
        checkTotalChanged(currentSearchResult);
        mToRemoveTmpArray.clear();
        // check disappear
        for (int ind = 0, cnt = mPreciseVisibleItems.size(); ind < cnt; ind++) {
            int position = mPreciseVisibleItems.keyAt(ind);
            if (mTmpArray.get(position) == null) {
                // cannot find view in visible range
                mToRemoveTmpArray.append(position, Boolean.TRUE);
            } else {
                mTmpArray.remove(position);
            }
        }
        final long currentTime = System.currentTimeMillis();
        // check appear
        for (int ind = 0, cnt = mTmpArray.size(); ind < cnt; ind++) {
            int position = mTmpArray.keyAt(ind);
            // With a null result, or a position past the cell count, the position is skipped and
            // not tracked.
            if (currentSearchResult != null && position < currentSearchResult.getCellsCount()) {
                if (onPreciseAppear(position, currentSearchResult.getCell(position), currentSearchResult)) {
                    mPreciseVisibleItems.append(position, currentTime);
                }
            }
        }
        // do disappear
        for (int ind = 0, cnt = mToRemoveTmpArray.size(); ind < cnt; ind++) {
            int position = mToRemoveTmpArray.keyAt(ind);
            // Never null here, since the removal keys come from the tracked set built after
            // checkTotalChanged. The entry is dropped even when no callback could be sent.
            final Long aLong = mPreciseVisibleItems.get(position);
            final long duration = currentTime - aLong;
            if (currentSearchResult != null && position < currentSearchResult.getCellsCount()) {
                onPreciseDisappear(position, currentSearchResult.getCell(position), duration, currentSearchResult);
            }
            mPreciseVisibleItems.remove(position);
        }
    }

    @Override
    public void onLocationChanged() {
        super.onLocationChanged();
        int bottom = getRecyclerViewVisibleBottom();
        int top = getRecyclerViewVisibleTop();
        // mTmpArray is handed to the view to fill with the cells between top and bottom, and
        // updatePosition then consumes it.
        getIView().getDisplayedCell(top, bottom, mTmpArray);
        updatePosition();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-checks positions so that cells still on screen get appear again after a pause cleared
        // them.
        onLocationChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends disappear for every tracked cell and empties the set.
        pageBecomeInvisible();
    }

    @Override
    public void onScrolled() {
        super.onScrolled();
        onLocationChanged();
    }

    @NonNull
    @Override
    public BaseRcmdListAdapter onCreateAdapter(BaseRcmdListWidget listWidget, int requestCode,
                                               WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, ListStyle listStyle, Activity activity) {
        return new BaseRcmdListAdapter(listStyle, activity, listWidget, model, requestCode);
    }

    @Override
    public PartnerRecyclerView getRecyclerViewFromRoot() {
        // Prefers the page's pre-created recycler and otherwise looks it up by id in the root
        // container. Returns null when the root is not a BaseRcmdPageWidget;
        // BaseRcmdListView.createView uses the result directly.
        IWidget root = getWidget().getRoot();
        if (root instanceof BaseRcmdPageWidget) {
            BaseRcmdPageWidget page = (BaseRcmdPageWidget) root;
            PartnerRecyclerView ret = page.getPreCreatedRecyclerView();
            if (ret != null) {
                return ret;
            } else {
                return page.getRootContainer().findViewById(R.id.libsf_rcmd_recycler_view);
            }
        }
        return null;
    }

    @Override
    public float getWaterfallGap() {
        return getCore().config().rcmd().WATERFALL_GAP;
    }

    @Override
    public int getRecyclerViewVisibleTop() {
        // When the "RcmdModule" page config is a BaseRecommendModule, its value replaces the base
        // one; any other value, including null, falls back to super. The next two overrides follow
        // the same rule.
        Object ret = getWidget().getModel().getPageModel().getPageConfig("RcmdModule");
        if (ret instanceof BaseRecommendModule) {
            return ((BaseRecommendModule) ret).getFromTop();
        }
        return super.getRecyclerViewVisibleTop();
    }

    @Override
    public int getRecyclerViewVisibleBottom() {
        Object ret = getWidget().getModel().getPageModel().getPageConfig("RcmdModule");
        if (ret instanceof BaseRecommendModule) {
            return ((BaseRecommendModule) ret).getToBottom();
        }
        return super.getRecyclerViewVisibleBottom();
    }

    @Override
    public boolean isListPageVisible() {
        Object ret = getWidget().getModel().getPageModel().getPageConfig("RcmdModule");
        if (ret instanceof BaseRecommendModule) {
            return ((BaseRecommendModule) ret).isShown();
        }
        return super.isListPageVisible();
    }

    @Override
    public void refreshAdapterItems() {
        // Tracked positions are dropped before the list data is rebuilt, so later passes start
        // fresh.
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.refreshAdapterItems();
    }

    @Override
    public void onEventMainThread(SearchEvent.CellInserted event) {
        // Insertion shifts positions, so every tracked cell gets disappear first.
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(SearchEvent.CellRemoved event) {
        // Removal shifts positions too; same reset as for insertion.
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.onEventMainThread(event);
    }

    public void onEventMainThread(XslListRecheckAppearEvent event) {
        // Clearing first makes every cell still on screen receive a new appear callback.
        pageBecomeInvisible();
        onLocationChanged();
    }
}
