/*
 * Tracks which cells of an XSL search list are on screen and reports each appearance and
 * disappearance, with its on-screen duration, to registered expose listeners and to view holders
 * that implement PreciseAppearStateListener. Scroll, offset, resume and tab events call
 * updateOnOffsetChanged, which asks the view for the displayed cells and has updatePosition diff
 * them against two maps of appearance timestamps keyed by cell index. When the total search result
 * object changes, every tracked cell is first reported as gone against the old result. The
 * presenter also scrolls to a cell or list header below the sticky mask, loads the next page near
 * the list end, applies page-config padding and swaps degraded Weex cells.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.PreciseAppearStateListener;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.cell.BaseXslListAdapter;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListRecheckAppearEvent;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderWidget;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.event.XslPagePaddingEvent;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * List presenter for XSL pages; it registers itself as an offset callback on the root page widget
 * so that moves of the page layout also re-check visibility.
 */
public class BaseXslListPresenter
    extends BaseListPresenter<IBaseXslListView, BaseXslListWidget>
    implements IBaseXslListPresenter, XslPageLayout.OnOffsetChangedCallback {
    /**
     * Result the visibility maps refer to; compared by identity in checkTotalChanged to detect a
     * replaced result.
     */
    private BaseSearchResult mCurrentTotal;
    private final List<CellExposeListener> mExpListeners = new ArrayList<>();

    /**
     * Cell index to the time in milliseconds it was first seen visible, used for expose listener
     * callbacks and their durations.
     */
    private final SparseArrayCompat<Long> mVisibleItems = new SparseArrayCompat<>();
    /**
     * Same as mVisibleItems but for holder-level precise callbacks; an index is only stored once a
     * holder actually received onWidgetViewAppear.
     */
    private final SparseArrayCompat<Long> mPreciseVisibleItems = new SparseArrayCompat<>();

    /**
     * Scratch set of currently displayed indexes, filled by the view and consumed by
     * updatePosition, which leaves only newly visible indexes in it.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
    private final SparseArrayCompat<Boolean> mTmp2Array = new SparseArrayCompat<>();
    /**
     * Indexes that dropped out of view during one updatePosition pass; reused for both the expose
     * pass and the precise pass.
     */
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();

    /**
     * True between onScrollStart and onScrollStop; next-page preloading from
     * onLastVisibleItemPositionChanged only runs while it is set.
     */
    private boolean mIsScrolling = false;

    @Override
    public void addExpListener(final CellExposeListener listener) {
        mExpListeners.add(listener);
    }

    /**
     * Only an identity change counts, so a mutated but same result keeps its timestamps. On the
     * first call mCurrentTotal is null, so disappearAll just empties the maps without callbacks.
     */
    private void checkTotalChanged(final BaseSearchResult currentResult) {
        final BaseSearchResult lastTotal = mCurrentTotal;
        if (currentResult == lastTotal) {
            return;
        }
        mCurrentTotal = currentResult;
        disappearAll(lastTotal);
    }

    /**
     * Reports against the old result so listeners get the cell that was actually shown; indexes
     * past its cell count, or a null result, are dropped without a callback but still cleared.
     */
    private void disappearAll(final BaseSearchResult lastTotal) {
        final long currentTime = System.currentTimeMillis();
        for (int i = 0; i < mVisibleItems.size(); i++) {
            final int index = mVisibleItems.keyAt(i);
            final long duration = currentTime - mVisibleItems.get(index);
            if (lastTotal != null && index < lastTotal.getCellsCount()) {
                onCellDisappear(index, lastTotal.getCell(index), duration, lastTotal);
            }
        }
        mVisibleItems.clear();

        for (int i = 0; i < mPreciseVisibleItems.size(); i++) {
            final int index = mPreciseVisibleItems.keyAt(i);
            final long duration = currentTime - mPreciseVisibleItems.get(index);
            if (lastTotal != null && index < lastTotal.getCellsCount()) {
                onPreciseDisappear(index, lastTotal.getCell(index), duration, lastTotal);
            }
        }
        mPreciseVisibleItems.clear();
    }

    @Override
    public float getWaterfallGap() {
        return getCore().config().xsl().list().WATERFALL_GAP;
    }

    /**
     * Bottom edge of the root page's view pager, used as the lower bound when asking the view
     * which cells are displayed.
     */
    @Override
    public int getRecyclerViewVisibleBottom() {
        final BaseXslPageWidget parent = (BaseXslPageWidget)getWidget().getRoot();
        return parent.getIView().getViewPagerBottom();
    }

    /**
     * Clamps the index to the last item and then to zero, e.g. index 15 with 10 items gives 9, and
     * 0 items gives -1 then 0. Header views are added so the data index becomes an adapter
     * position. Both branches leave the cell's top stickyMaskHeight - 1 px from the list top, so
     * it sits just under the sticky mask with a one pixel overlap.
     */
    public void gotoCell(final int childPageListIndex, final boolean animated) {
        final IBaseXslListHeaderWidget headerWidget = getWidget().getHeaderWidget();
        final View maskView = headerWidget.getStickyMaskView();
        final int stickyMaskHeight = maskView != null ? maskView.getHeight() : 0;

        final IBaseXslListView iView = getIView();
        final TRecyclerView recyclerView = (TRecyclerView)iView.getRecyclerView();
        final int headerCount = recyclerView.getHeaderViewsCount();

        final int rawTargetPos =
            childPageListIndex >= recyclerView.getItemCount() ? (recyclerView.getItemCount() - 1) : childPageListIndex;
        final int targetPos = rawTargetPos >= 0 ? rawTargetPos : 0;

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (animated) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                // Shifts the snap-to-start distance by the mask height minus one, matching the
                // offset used by the non-animated branch.
                @Override
                public int calculateDyToMakeVisible(View view, int snapPreference) {
                    int dy = super.calculateDyToMakeVisible(view, snapPreference);
                    return dy + stickyMaskHeight - 1;
                }

                @Override
                public int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            smoothScroller.setTargetPosition(targetPos + headerCount);
            layoutManager.startSmoothScroll(smoothScroller);
        } else {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager)layoutManager)
                    .scrollToPositionWithOffset(targetPos + headerCount, stickyMaskHeight - 1);
            } else if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager)layoutManager)
                    .scrollToPositionWithOffset(targetPos + headerCount, stickyMaskHeight - 1);
            }
        }
    }

    /**
     * Clamps tabIndex into the range of header heights; with an empty list targetIndex is -1 and
     * offset falls back to 0. contentTop is that header's height plus 3, and adapter position 0 is
     * scrolled so that point lands at the mask's bottom edge, e.g. mask 100 and height 200 give an
     * offset of -103.
     */
    public void gotoListHeader(final int tabIndex, final boolean animated) {
        final IBaseXslListHeaderWidget headerWidget = getWidget().getHeaderWidget();
        final View maskView = headerWidget.getStickyMaskView();
        final int stickyMaskHeight = maskView != null ? maskView.getHeight() : 0;

        final IBaseXslListView iView = getIView();
        final TRecyclerView recyclerView = (TRecyclerView)iView.getRecyclerView();
        final List<Integer> headerHeights = headerWidget.getHeaderHeights();

        final int rawTargetIndex = tabIndex < 0 ? 0 : tabIndex;
        final int targetIndex = rawTargetIndex >= headerHeights.size() ? headerHeights.size() - 1 : rawTargetIndex;
        final int offset;
        if (targetIndex < 0) {
            offset = 0;
        } else {
            offset = headerHeights.get(targetIndex);
        }
        final int contentTop = offset + 3;

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (animated) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                @Override
                public int calculateDyToMakeVisible(View view, int snapPreference) {
                    int dy = super.calculateDyToMakeVisible(view, snapPreference);
                    return dy + stickyMaskHeight - contentTop;
                }

                @Override
                public int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            // The animated path snaps adapter position 1 to the start, then shifts by
            // stickyMaskHeight - contentTop as in calculateDyToMakeVisible above.
            smoothScroller.setTargetPosition(1);
            layoutManager.startSmoothScroll(smoothScroller);
        } else {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager)layoutManager).scrollToPositionWithOffset(0, stickyMaskHeight - contentTop);
            } else if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(0, stickyMaskHeight - contentTop);
            }
        }
    }

    /**
     * super.init runs first because the view and widget must exist before the sticky mask, the
     * root callback and padding are set up.
     */
    @Override
    public void init() {
        super.init();
        setVideoPlay(true);
        final IBaseXslListHeaderWidget headerWidget = getWidget().getHeaderWidget();
        final View maskView = headerWidget.getStickyMaskView();
        getIView().setUpSticky(maskView);
        final BaseXslPageWidget rootWidget = (BaseXslPageWidget)getWidget().getRoot();
        // Registering here is what makes onOffsetChanged fire when the page layout moves.
        rootWidget.addCallback(this);
        updateListItemsPadding();
    }

    /**
     * Each listener gets the index, cell and result plus the datasource, in registration order.
     */
    private void onCellAppear(final int index, final BaseCellBean cell, final BaseSearchResult data) {
        for (final CellExposeListener listener : mExpListeners) {
            listener.onAppear(index, cell, data, getDatasource());
        }
    }

    private void onCellDisappear(
        final int index,
        final BaseCellBean cell,
        final long duration,
        final BaseSearchResult searchResult) {
        for (final CellExposeListener listener : mExpListeners) {
            listener.onDisappear(index, cell, duration, searchResult, getDatasource());
        }
    }

    @Override
    public void onEventMainThread(final SearchEvent.After event) {
        super.onEventMainThread(event);
        // Only a new search, not a page append, resets the list to the top.
        if (event.isNew()) {
            getIView().scrollToTop();
        }
    }

    /**
     * Ignores layout-driven changes; while scrolling, loads when six or fewer items follow the
     * last visible one, e.g. 40 items with last visible 35 leaves 5 and triggers a load.
     */
    @Override
    public void onLastVisibleItemPositionChanged(final int lastVisiblePositionInAdapter) {
        super.onLastVisibleItemPositionChanged(lastVisiblePositionInAdapter);
        if (!mIsScrolling) {
            return;
        }
        final TRecyclerView recyclerView = (TRecyclerView)getIView().getRecyclerView();
        final int itemCount = recyclerView.getItemCount();
        final int remainedItems = itemCount - lastVisiblePositionInAdapter;
        if (remainedItems <= 6) {
            onLoadNextPage();
        }
    }

    /**
     * Normally defers to super. With the page config XslPageConfig_PreventRequest true, it instead
     * posts a RequestDatasourceData event with the current tab index and next page, so the request
     * is issued elsewhere.
     */
    @Override
    public void onLoadNextPage() {
        final PageModel pageModel = getWidget().getModel().getPageModel();
        final boolean shouldPreventRequest = pageModel.getPageConfigBool("XslPageConfig_PreventRequest", false);
        if (!shouldPreventRequest) {
            super.onLoadNextPage();
            return;
        }

        getWidget().onLoadNextPage();

        final XslDatasource datasource = (XslDatasource)getWidget().getModel().getScopeDatasource();
        final BaseSearchResult searchResult = datasource.getTotalSearchResult();
        if (searchResult == null) {
            return;
        }

        // No request after a failed result or one without list data.
        if (searchResult.isFailed() || !searchResult.hasListResult()) {
            return;
        }

        // 是否有下一页
        if (!datasource.hasNextPage() || datasource.isJsRequestEventFired() || datasource.isTaskRunning()) {
            return;
        }

        final XslChildPageEvent.RequestDatasourceData eventData =
            XslChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), datasource.getNextPage());
        getWidget().postEvent(eventData);
    }

    /**
     * All offset values are ignored; any page layout move re-evaluates playable cells and
     * visibility.
     */
    @Override
    public void onOffsetChanged(final int offset, int maxOffset, int headerOffset, int headerHeight, int tabOffset,
        int tabHeight, int stickyOffset, int stickyHeight, int pageTop, int pageBottom) {
        tryToUpdateCellPlayableState();
        updateOnOffsetChanged();
    }

    /**
     * Returns whether a holder was notified; when the holder is not laid out or does not implement
     * the listener, the index is not recorded and is retried on the next update.
     */
    private boolean onPreciseAppear(final int index, final BaseCellBean cell, final BaseSearchResult data) {
        final PartnerRecyclerView recyclerView = (PartnerRecyclerView)getIView().getRecyclerView();
        final RecyclerView.ViewHolder viewHolder =
            recyclerView.findViewHolderForAdapterPosition(index + recyclerView.getHeaderViewsCount());
        if (viewHolder instanceof PreciseAppearStateListener) {
            final PreciseAppearStateListener listener = (PreciseAppearStateListener)viewHolder;
            listener.onWidgetViewAppear(this);
            return true;
        }
        return false;
    }

    /**
     * Looks the holder up by adapter position, so a recycled or detached holder receives no
     * disappear call.
     */
    private void onPreciseDisappear(
        final int index,
        final BaseCellBean cell,
        final long duration,
        final BaseSearchResult searchResult) {
        final PartnerRecyclerView recyclerView = (PartnerRecyclerView)getIView().getRecyclerView();
        final RecyclerView.ViewHolder viewHolder =
            recyclerView.findViewHolderForAdapterPosition(index + recyclerView.getHeaderViewsCount());
        if (viewHolder instanceof PreciseAppearStateListener) {
            final PreciseAppearStateListener listener = (PreciseAppearStateListener)viewHolder;
            listener.onWidgetViewDisappear(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pageBecomeInvisible();
    }

    /**
     * Flushes expose tracking with durations up to now. Only mVisibleItems is cleared here;
     * mPreciseVisibleItems keeps its entries.
     */
    private void pageBecomeInvisible() {
        final BaseSearchResult result = getDatasource().getTotalSearchResult();
        checkTotalChanged(result);

        final long currentTime = System.currentTimeMillis();
        for (int i = 0; i < mVisibleItems.size(); i++) {
            final int index = mVisibleItems.keyAt(i);
            final long duration = currentTime - mVisibleItems.get(index);
            if (result != null && index < result.getCellsCount()) {
                onCellDisappear(index, result.getCell(index), duration, result);
            }
        }
        mVisibleItems.clear();
    }

    @Override
    public void onResume() {
        // Re-reports cells visible on return, since onPause cleared the expose map.
        super.onResume();
        updateOnOffsetChanged();
    }

    @CallSuper
    public final void onEventMainThread(final XslChildPageEvent.TabChanged ev) {
        onTabChangedInternal(ev);
    }

    @Override
    public void onScrollStart() {
        super.onScrollStart();
        mIsScrolling = true;
    }

    @Override
    public void onScrollStop() {
        super.onScrollStop();
        mIsScrolling = false;
    }

    @Override
    public void onScrolled() {
        super.onScrolled();
        updateOnOffsetChanged();
    }

    /**
     * A visible list re-diffs its cells; a hidden one reports its exposed cells as gone.
     */
    public void onTabChangedInternal(final XslChildPageEvent.TabChanged ev) {
        tryToUpdateCellPlayableState();

        if (isListPageVisible()) {
            updateOnOffsetChanged();
        } else {
            pageBecomeInvisible();
        }
    }

    @NonNull
    @Override
    public BaseXslListAdapter onCreateAdapter(
        final BaseXslListWidget widget, final int variation,
        final WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModel,
        final ListStyle listStyle, final Activity activity) {
        return new BaseXslListAdapter(listStyle, activity, widget, widgetModel, variation);
    }

    /**
     * Disappears everything against the current result before the items are rebuilt; mCurrentTotal
     * is kept, so the next update with the same result does not flush again.
     */
    @Override
    public void refreshAdapterItems() {
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.refreshAdapterItems();
    }

    /**
     * Listeners are held strongly until removed here.
     */
    @Override
    public void removeExpListener(final CellExposeListener listener) {
        mExpListeners.remove(listener);
    }

    /**
     * Reads five page config values; paddings that are missing or not Integer become 0, while
     * margin and spacing become -1 and are passed on as such.
     */
    private void updateListItemsPadding() {
        final PageModel pageModel = getWidget().getModel().getPageModel();
        final Object objItemsPaddingBottom = pageModel.getPageConfig("XslPageConfig_ListItemsPaddingBottom");
        final int itemsPaddingBottom;
        itemsPaddingBottom = (objItemsPaddingBottom instanceof Integer) ? (Integer)objItemsPaddingBottom : 0;

        final Object objListPaddingTop = pageModel.getPageConfig("XslPageConfig_ListFooterPaddingTop");
        final int listPaddingTop;
        listPaddingTop = (objListPaddingTop instanceof Integer) ? (Integer)objListPaddingTop : 0;

        final Object objListPaddingBottom = pageModel.getPageConfig("XslPageConfig_ListFooterPaddingBottom");
        final int listPaddingBottom;
        listPaddingBottom = (objListPaddingBottom instanceof Integer) ? (Integer)objListPaddingBottom : 0;

        final Object objItemMargin = pageModel.getPageConfig("XslPageConfig_ItemMargin");
        final Object objItemSpacing = pageModel.getPageConfig("XslPageConfig_ItemSpacing");
        getIView().setListPadding(itemsPaddingBottom, listPaddingTop, listPaddingBottom);
        getIView().setItemSpacingAndMargin(objItemMargin instanceof Integer ? (Integer)objItemMargin : -1,
            objItemSpacing instanceof Integer ? (Integer)objItemSpacing : -1);
    }

    /**
     * Does nothing while the list page is hidden, so timestamps of a hidden page stay untouched.
     * Example: visible {3,4,5} and displayed {4,5,6}; 3 goes to the removal set, 4 and 5 are
     * dropped from the scratch set, 6 is appended with the current time and appears, and 3
     * disappears with its duration.
     */
    private void updatePosition() {
        if (!isListPageVisible()) {
            return;
        }

        final BaseSearchResult result = getDatasource().getTotalSearchResult();
        // Must run before the diff so the maps refer to the same result used for the callbacks
        // below.
        checkTotalChanged(result);
        mToRemoveTmpArray.clear();
        final int visibleItemCount = mVisibleItems.size();
        for (int i = 0; i < visibleItemCount; i++) {
            final int index = mVisibleItems.keyAt(i);
            if (mTmpArray.get(index) == null) {
                mToRemoveTmpArray.append(index, true);
            } else {
                mTmpArray.remove(index);
            }
        }

        final long currentTime = System.currentTimeMillis();
        for (int i = 0; i < mTmpArray.size(); i++) {
            final int index = mTmpArray.keyAt(i);
            // An index beyond the result's cell count is still tracked but gets no appear
            // callback.
            mVisibleItems.append(index, currentTime);
            if (result != null && index < result.getCellsCount()) {
                onCellAppear(index, result.getCell(index), result);
            }
        }

        for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
            final int index = mToRemoveTmpArray.keyAt(i);
            // The timestamp is read before removal so duration covers the whole on-screen span.
            final long duration = currentTime - mVisibleItems.get(index);
            if (result != null && index < result.getCellsCount()) {
                onCellDisappear(index, result.getCell(index), duration, result);
            }
            mVisibleItems.remove(index);
        }
        // Cleared so the precise pass starts with an empty removal set.
        mToRemoveTmpArray.clear();

        // Same diff as above against mPreciseVisibleItems and mTmp2Array.
        final int preciseVisibleItemCount = mPreciseVisibleItems.size();
        for (int i = 0; i < preciseVisibleItemCount; i++) {
            final int index = mPreciseVisibleItems.keyAt(i);
            if (mTmp2Array.get(index) == null) {
                mToRemoveTmpArray.append(index, true);
            } else {
                mTmp2Array.remove(index);
            }
        }

        // Newly displayed indexes are recorded only when a holder handled the appear call.
        final long currentTime2 = System.currentTimeMillis();
        for (int i = 0; i < mTmp2Array.size(); i++) {
            final int index = mTmp2Array.keyAt(i);
            if (result != null && index < result.getCellsCount()) {
                final boolean handled = onPreciseAppear(index, result.getCell(index), result);
                if (handled) {
                    mPreciseVisibleItems.append(index, currentTime2);
                }
            }
        }

        for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
            final int index = mToRemoveTmpArray.keyAt(i);
            final long duration = currentTime2 - mPreciseVisibleItems.get(index);
            if (result != null && index < result.getCellsCount()) {
                onPreciseDisappear(index, result.getCell(index), duration, result);
            }
            mPreciseVisibleItems.remove(index);
        }
    }

    @Override
    public boolean usingPreciseAppearStateEvent() {
        // Enables the precise appear tracking that fills mPreciseVisibleItems.
        return true;
    }

    /**
     * Fills two separate scratch sets with the same bottom bound because updatePosition consumes
     * each set in its own pass.
     */
    @Override
    public void updateOnOffsetChanged() {
        final int recyclerViewVisibleBottom = getRecyclerViewVisibleBottom();
        getIView().getDisplayedCell(recyclerViewVisibleBottom, mTmpArray);
        getIView().getDisplayedCell(recyclerViewVisibleBottom, mTmp2Array);
        updatePosition();
    }

    public void onEventMainThread(final XslPagePaddingEvent e) {
        updateListItemsPadding();
    }

    /**
     * Flushing before re-checking makes every exposed cell reappear with a fresh timestamp.
     */
    public void onEventMainThread(final XslListRecheckAppearEvent e) {
        pageBecomeInvisible();
        updateOnOffsetChanged();
    }

    /**
     * Only the active tab scrolls, so other tabs' lists ignore the event.
     */
    public void onEventMainThread(final XslChildPageEvent.ScrollToCell e) {
        if (!getWidget().getModel().isCurrentTabActive()) {
            return;
        }
        gotoCell(e.index, e.animated);
    }

    public void onEventMainThread(final XslChildPageEvent.ScrollToListHeader e) {
        if (!getWidget().getModel().isCurrentTabActive()) {
            return;
        }
        gotoListHeader(e.index, e.animated);
    }

    /**
     * Applies the datasource's new list style to the view and adapter. Items are rebuilt when the
     * style object differs or the partial config names "listItems"; the list always returns to the
     * top.
     */
    public void onEventMainThread(SearchEvent.PartialAfter event) {
        ListStyle newListStyle = event.getDs().getUIListStyle();
        final IBaseXslListView listView = getIView();
        getIView().setLayoutStyle(newListStyle);
        final BaseListAdapter adapter = (BaseListAdapter)getAdapter();
        final ListStyle oldListStyle = adapter.getListStyle();
        adapter.setListStyle(newListStyle);
        boolean needRefreshItems = oldListStyle != newListStyle;
        needRefreshItems = event.getPartialConfig().contains("listItems") ? true : needRefreshItems;
        if (needRefreshItems) {
            refreshAdapterItems();
        }
        listView.scrollToTop();
    }

    /**
     * Replaces the Weex cell at event.position by reparsing its model with tItemType set to the
     * degrade type. The model object is changed in place before parsing.
     */
    public void onEventMainThread(CommonPageEvent.DegradeEvent event) {
        final BaseSearchResult totalSearchResult = (BaseSearchResult)getWidget().getModel().getCurrentDatasource().getTotalSearchResult();
        if (null != totalSearchResult) {
            if (getAdapter() instanceof BaseListAdapter) {
                BaseListAdapter adapter = (BaseListAdapter)getAdapter();
                // The position is checked against the adapter item count and then used directly on
                // the result's cell list.
                if (adapter.getItemCount() > event.position) {
                    Object object = adapter.getItemData(event.position);
                    if (object instanceof WeexCellBean) {
                        WeexCellBean cellBean = (WeexCellBean)object;
                        JSONObject jsonObject = cellBean.mWeexBean.model;
                        jsonObject.put("tItemType", event.degradeType);
                        BaseCellBean re = getWidget().getCore().cellParserRegistration().parse(jsonObject,totalSearchResult,null);
                        // The new cell is inserted at the same position so the adapter order
                        // matches the result.
                        totalSearchResult.getCells().remove(cellBean);
                        totalSearchResult.getCells().add(event.position,re);
                        RecyclerView.Adapter reAdapter = getIView().getRecyclerView().getAdapter();
                        // With a header wrapper the position is shifted by the header count so the
                        // right row is redrawn.
                        if (reAdapter instanceof TRecyclerView.HeaderViewAdapter) {
                            reAdapter.notifyItemChanged(((TRecyclerView.HeaderViewAdapter)reAdapter).getHeadersCount() + event.position);
                        }else {
                            reAdapter.notifyItemChanged(event.position);
                        }
                    }
                }
            }
        }
    }

}
