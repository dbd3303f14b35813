/*
 * Tracks which recommendation cells are really on screen and tells their view holders when each
 * one appears or disappears. Scroll, resume, a visible tab change and a recheck event all go
 * through onLocationChanged. It fills mTmpArray with the displayed positions, and updatePosition
 * then diffs that set against mPreciseVisibleItems. Pause, a hidden tab, a cell insert or removal,
 * an adapter refresh or a replaced total result instead end every tracked cell through
 * disappearAll, so appear fires again later. Visible bounds and visibility come from the
 * RcmdModule page config when present.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.PreciseAppearStateListener;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.BaseRecommendModule;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListRecheckAppearEvent;

import androidx.collection.SparseArrayCompat;

public class BaseRcmdTabListPresenter extends BaseListPresenter<IBaseRcmdTabListView, BaseRcmdTabListWidget>
        implements IBaseRcmdTabListPresenter {
    /**
     * The result that the tracked positions belong to; checkTotalChanged compares it by reference
     * only.
     */
    private BaseSearchResult mCurrentTotal;

    /**
     * Maps position to the appear time in milliseconds, only for cells whose holder accepted the
     * appear call.
     */
    private final SparseArrayCompat<Long> mPreciseVisibleItems = new SparseArrayCompat<>();
    /**
     * Positions the view reports as displayed; updatePosition prunes it down to the newly shown
     * ones.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
    /**
     * Tracked positions no longer displayed; cleared and rebuilt on every updatePosition.
     */
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();

    /**
     * A different result object counts as a change even when its content is equal, because tracked
     * positions index into the old object's cells.
     */
    private void checkTotalChanged(BaseSearchResult totalResult) {
        if (totalResult != mCurrentTotal) {
            BaseSearchResult oldTotal = mCurrentTotal;
            mCurrentTotal = totalResult;
            // The old total is passed so cells are looked up in the result they appeared in; with
            // a null old total the map is only cleared.
            disappearAll(oldTotal);
        }
    }

    /**
     * Positions past the result's cell count, or any position when the result is null, get no
     * disappear call but are still cleared. Example: appeared at 1000 ms, ended at 3500 ms, giving
     * a stayTime of 2500.
     */
    private void disappearAll(BaseSearchResult totalResult) {
        long currentTime = System.currentTimeMillis();
        for (int p = 0; p < mPreciseVisibleItems.size(); p++) {
            int position = mPreciseVisibleItems.keyAt(p);
            long stayTime = currentTime - mPreciseVisibleItems.get(position);
            if (totalResult != null && position < totalResult.getCellsCount()) {
                onPreciseDisappear(position, totalResult.getCell(position), stayTime, totalResult);
            }
        }
        mPreciseVisibleItems.clear();
    }

    @SuppressWarnings("all")
    private boolean onPreciseAppear(int position, BaseCellBean cellBean, BaseSearchResult totalResult) {
        // Adapter positions include header rows, so with one header, cell 0 is looked up at
        // adapter position 1.
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForAdapterPosition(position + recyclerView.getHeaderViewsCount());
        if (holder instanceof PreciseAppearStateListener) {
            ((PreciseAppearStateListener) holder).onWidgetViewAppear(getWidget());
            return true;
        }
        // Returning false leaves the cell untracked, so the next update tries it again, for
        // example once its holder is laid out.
        return false;
    }

    @SuppressWarnings("all")
    private void onPreciseDisappear(int position, BaseCellBean cellBean, long stayTime, BaseSearchResult totalResult) {
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForAdapterPosition(position + recyclerView.getHeaderViewsCount());
        if (holder instanceof PreciseAppearStateListener) {
            ((PreciseAppearStateListener) holder).onWidgetViewDisappear(getWidget());
        }
    }

    /**
     * Runs the result-change check, then ends every tracked visible cell so appear fires again
     * once the page is shown.
     */
    private void pageBecomeInvisible() {
        // checkTotalChanged runs first so a replaced result ends its cells against the old object;
        // disappearAll then ends whatever is still tracked.
        BaseSearchResult totalResult = (BaseSearchResult) getDatasource().getTotalSearchResult();
        checkTotalChanged(totalResult);
        disappearAll(totalResult);
    }

    private void updatePosition() {
        // Nothing is diffed while hidden; tracked cells are ended by pageBecomeInvisible instead.
        if (!isListPageVisible()) {
            return;
        }
        BaseSearchResult totalResult = (BaseSearchResult) getDatasource().getTotalSearchResult();
        checkTotalChanged(totalResult);

        // previously visible items no longer displayed are queued for removal;
        // items still displayed are dropped from mTmpArray so only new ones remain
        mToRemoveTmpArray.clear();
        // Example: tracked {2,3,4} and displayed {3,4,5}; 2 is queued for removal, mTmpArray
        // shrinks to {5}, and 3 and 4 keep their original timestamps.
        int size = mPreciseVisibleItems.size();
        for (int i = 0; i < size; i++) {
            int position = mPreciseVisibleItems.keyAt(i);
            Boolean visible = mTmpArray.get(position);
            if (visible == null) {
                mToRemoveTmpArray.append(position, true);
            } else {
                mTmpArray.remove(position);
            }
        }

        // One timestamp serves the whole pass, so new appears and removal stay times share the
        // same instant.
        long currentTime = System.currentTimeMillis();
        for (int p = 0; p < mTmpArray.size(); p++) {
            int position = mTmpArray.keyAt(p);
            // New positions past the result's cell count are skipped and stay untracked.
            if (totalResult != null && position < totalResult.getCellsCount()) {
                if (onPreciseAppear(position, totalResult.getCell(position), totalResult)) {
                    mPreciseVisibleItems.append(position, currentTime);
                }
            }
        }

        // Each removed position leaves the map even when its cell lookup is skipped, so it cannot
        // linger.
        for (int p = 0; p < mToRemoveTmpArray.size(); p++) {
            int position = mToRemoveTmpArray.keyAt(p);
            long stayTime = currentTime - mPreciseVisibleItems.get(position);
            if (totalResult != null && position < totalResult.getCellsCount()) {
                onPreciseDisappear(position, totalResult.getCell(position), stayTime, totalResult);
            }
            mPreciseVisibleItems.remove(position);
        }
    }

    @Override
    public void bindData() {
        // With no total result yet, a cache load starts instead of binding. Otherwise BindData
        // goes to the childPageWidget scope, the scope tag of the tab widget.
        AbsSearchDatasource datasource = getWidget().getModel().getScopeDatasource();
        if (datasource.getTotalSearchResult() == null) {
            datasource.doLoadCacheSearch();
        } else {
            getWidget().postScopeEvent(CommonChildPageEvent.BindData.create(), "childPageWidget");
        }
    }

    @Override
    public int getRecyclerViewVisibleBottom() {
        // Bounds come from the RcmdModule config only when it is a BaseRecommendModule; otherwise
        // the base class values apply.
        Object config = getWidget().getModel().getPageModel().getPageConfig("RcmdModule");
        if (config instanceof BaseRecommendModule) {
            return ((BaseRecommendModule) config).getToBottom();
        } else {
            return super.getRecyclerViewVisibleBottom();
        }
    }

    @Override
    public int getRecyclerViewVisibleTop() {
        Object config = getWidget().getModel().getPageModel().getPageConfig("RcmdModule");
        if (config instanceof BaseRecommendModule) {
            return ((BaseRecommendModule) config).getFromTop();
        } else {
            return super.getRecyclerViewVisibleTop();
        }
    }

    @Override
    public float getWaterfallGap() {
        RcmdConfig rcmdConfig = getCore().config().rcmd();
        return rcmdConfig.WATERFALL_GAP;
    }

    @Override
    public void init() {
        super.init();
        setVideoPlay(true);
    }

    @Override
    public boolean isListPageVisible() {
        Object config = getWidget().getModel().getPageModel().getPageConfig("RcmdModule");
        if (config instanceof BaseRecommendModule) {
            BaseRecommendModule mode = ((BaseRecommendModule) config);
            // With the module present, both its isShown flag and the base visibility check must
            // hold.
            return mode.isShown() && super.isListPageVisible();
        } else {
            return super.isListPageVisible();
        }
    }

    @Override
    public boolean isMultiTabInsideRecycler() {
        // RCMD_NESTED_SCROLL_LIST defaults to false, so the tabs count as inside the recycler
        // unless the flag is set.
        return !getWidget().getModel().getPageModel().getPageConfigBool("RCMD_NESTED_SCROLL_LIST",
                false);
    }

    @Override
    public void onEventMainThread(SearchEvent.After event) {
        super.onEventMainThread(event);
        // Only a new search whose total result is marked as cache triggers a silent new search.
        if (event.isNew() && event.getDs().getTotalSearchResult() != null && event.getDs().getTotalSearchResult()
                .isCache()) {
            event.getDs().doSilentNewSearch();
        }
    }

    @Override
    public void onLocationChanged() {
        super.onLocationChanged();
        int bottom = getRecyclerViewVisibleBottom();
        int top = getRecyclerViewVisibleTop();
        // Collects the cells shown between the configured top and bottom into mTmpArray, which
        // updatePosition then consumes.
        getIView().getDisplayedCell(top, bottom, mTmpArray);
        updatePosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        // All tracked cells end after the base pause, so they appear afresh on resume.
        pageBecomeInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        onLocationChanged();
    }

    @Override
    public void onScrolled() {
        super.onScrolled();
        onLocationChanged();
    }

    @CallSuper
    public final void onEventMainThread(XslChildPageEvent.TabChanged event) {
        onTabChanged();
    }

    @Override
    public void onTabChanged() {
        // A visible tab recomputes its displayed cells; a hidden tab ends all tracked ones.
        tryToUpdateCellPlayableState();
        if (isListPageVisible()) {
            onLocationChanged();
        } else {
            pageBecomeInvisible();
        }
    }

    @Override
    public void refreshAdapterItems() {
        // Positions can point at different cells after a rebuild, so tracked cells end before the
        // refresh, not after.
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.refreshAdapterItems();
    }

    @NonNull
    @Override
    public BaseRcmdListAdapter onCreateAdapter(BaseRcmdTabListWidget widget, int totalCells, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> dsHolder, ListStyle listStyle, Activity pageContext) {
        return new BaseRcmdListAdapter(listStyle, pageContext, widget, dsHolder, totalCells);
    }

    @Override
    public void onEventMainThread(SearchEvent.CellInserted event) {
        // An insert shifts positions, so tracked cells end first and are re-found on the next
        // location update.
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(SearchEvent.CellRemoved event) {
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.onEventMainThread(event);
    }

    public void onEventMainThread(XslListRecheckAppearEvent event) {
        // Ends cells of a replaced result first, then runs a full diff.
        checkTotalChanged((BaseSearchResult) getDatasource().getTotalSearchResult());
        onLocationChanged();
    }
}
