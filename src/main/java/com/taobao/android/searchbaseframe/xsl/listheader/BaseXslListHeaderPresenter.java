/*
 * Drives the header area above a search result list: it rebuilds fold, sticky and list-header
 * widgets from the layout info of each new or partial search result, applies top and bottom
 * paddings read from page config, and tracks which of those widgets are on screen. Visibility is
 * rechecked when the list scrolls, when the page layout reports an offset change and when a tab
 * changes, and each widget whose on-screen state flips gets an appear or disappear callback. The
 * same pass works out the index of the first visible list header, or, when there is none, the
 * first partly visible list cell, and posts a ScrollIndexChange event only when that pair changes.
 * Old header widgets are reused by matching type where possible, and the rest are destroyed after
 * the new ones are added.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.mod.AppearStateListener;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.TypedWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListWidget;
import com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.event.XslPagePaddingEvent;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BaseXslListHeaderPresenter extends AbsPresenter<IBaseXslListHeaderView, BaseXslListHeaderWidget> implements
        IBaseXslListHeaderPresenter, XslPageLayout.OnOffsetChangedCallback {

    private static final String TAG = "BaseXslListHeaderPresenter";

    /**
     * Scratch buffer for getLocationInWindow, shared by all position checks; each check reads
     * index 1, the y in the window, before the next call overwrites it.
     */
    private final int[] mTmp = new int[2];
    private RecyclerView mRecyclerView;
    private BaseXslPageWidget mRootWidget;
    /**
     * Last known on-screen flags for each widget, indexed like mFoldWidgets, mListHeaderWidgets
     * and mStickyWidgets; they start empty and are reallocated at the widget count when the sizes
     * differ.
     */
    private boolean[] mFoldVisibleState = new boolean[]{};
    private boolean[] mHeaderVisibleState = new boolean[]{};
    private boolean[] mStickyVisibleState = new boolean[]{};

    /**
     * Last posted scroll index pair, where -1 means none; kept so that ScrollIndexChange is posted
     * only when either value changes.
     */
    private int mListHeaderTopIndex = -1;
    private int mCellTopIndex = -1;

    @Override
    public void init() {
        // Registers this presenter on the scope datasource, the childPageWidget scope and the
        // widget's own bus, so the onEventMainThread handlers below receive events.
        getWidget().attachToContainer();
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
        getWidget().subscribeEvent(this);
        // Deferred with post so that the parent lookup runs on a later main-thread pass; only a
        // BaseListWidget parent gets the listener, and only its onScrolled callback does any work.
        getIView().getView().post(new Runnable() {
            @Override
            public void run() {
                IWidgetHolder parent = getWidget().getParent();
                if (parent instanceof BaseListWidget) {
                    ((BaseListWidget) parent).addEventListener(new PartnerRecyclerView.ListEventListener() {
                        @Override
                        public void onScrollStop() {
                        }

                        @Override
                        public void onScrollStart() {
                        }

                        @Override
                        public void onScrolled() {
                            // Exceptions are logged rather than rethrown, so a failed visibility
                            // check does not propagate into the list's scroll callback.
                            try {
                                checkChildViewVisible();
                            } catch (Exception e) {
                                getCore().log().e(TAG, "onScrolled", e);
                            }

                        }

                        @Override
                        public void onLoadNextPage() {
                        }

                        @Override
                        public void onScrollBeforeTriggerOffset() {
                        }

                        @Override
                        public void onScrollAfterTriggerOffset(int triggerOffset) {
                        }

                        @Override
                        public void onLastVisibleItemPositionChanged(int lastItemPosition) {

                        }
                    });
                }
            }
        });
        // mRecyclerView is set only when the parent is a BaseXslListWidget; every position check
        // below measures against it.
        IWidgetHolder parent = getWidget().getParent();
        if (parent instanceof BaseXslListWidget) {
            mRecyclerView = ((BaseXslListWidget) parent).getRecyclerView();
        }
        // The cast requires the root to be a BaseXslPageWidget; registering as its callback makes
        // onOffsetChanged fire as the page layout moves.
        mRootWidget = (BaseXslPageWidget) getWidget().getRoot();
        mRootWidget.addCallback(this);
        updatePaddings();
    }

    /**
     * Runs at init and again on each XslPagePaddingEvent, so config changes are applied to the
     * view.
     */
    private void updatePaddings() {
        updateFoldPaddings();
        updateListHeaderPaddings();
        updateListItemsPadding();
        if (getCore().config().xsl().colorPadding) {
            getIView().enablePaddingColor();
        }
    }

    /**
     * A config value that is missing or is not an Integer falls back to 0; the view applies this
     * value as the bottom padding of the outer header container.
     */
    private void updateListItemsPadding() {
        PageModel pm = ((WidgetModelAdapter) getWidget().getModel()).getPageModel();
        Object o = pm.getPageConfig("XslPageConfig_ListItemsPaddingTop");
        int padding = 0;
        if (o instanceof Integer) {
            padding = (int) o;
        }
        getIView().setListPadding(padding);
    }

    public void onEventMainThread(XslPagePaddingEvent event) {
        updatePaddings();
    }

    /**
     * Sets top and bottom padding of the list-header module container; each side defaults to 0
     * when its config entry is absent or is not an Integer.
     */
    private void updateListHeaderPaddings() {
        PageModel pm = ((WidgetModelAdapter) getWidget().getModel()).getPageModel();
        Object o = pm.getPageConfig("XslPageConfig_ListHeaderPaddingTop");
        int padding = 0;
        if (o instanceof Integer) {
            padding = (int) o;
        }
        o = pm.getPageConfig("XslPageConfig_ListHeaderPaddingBottom");
        int paddingBottom = 0;
        if (o instanceof Integer) {
            paddingBottom = (int) o;
        }
        getIView().setListHeaderPaddings(padding, paddingBottom);
    }

    /**
     * Sets top and bottom padding of the fold module container, with the same 0 fallback for each
     * side.
     */
    private void updateFoldPaddings() {
        PageModel pm = ((WidgetModelAdapter) getWidget().getModel()).getPageModel();
        Object o = pm.getPageConfig("XslPageConfig_FoldPaddingTop");
        int padding = 0;
        if (o instanceof Integer) {
            padding = (int) o;
        }
        o = pm.getPageConfig("XslPageConfig_FoldPaddingBottom");
        int paddingBottom = 0;
        if (o instanceof Integer) {
            paddingBottom = (int) o;
        }
        getIView().setFoldPaddings(padding, paddingBottom);
    }

    @Override
    public void onOffsetChanged(int pagerLeft, int pagerTop, int pagerRight, int pagerBottom,
                                int offsetLeft, int offsetTop, int offsetRight, int offsetBottom, int offsetX, int offsetY) {
        // Any offset change can move the headers relative to the list, so visibility is rechecked;
        // the offset values themselves are not used.
        checkChildViewVisible();
    }

    /**
     * Does nothing while the scope is inactive, leaving flags and indices as they were. Otherwise
     * it refreshes appear state for the list, fold and sticky widgets, then computes the index
     * pair. In a fold section both indices stay -1. Otherwise it takes the first visible list
     * header, or, when there is none, the first partly visible adapter position minus the header
     * view count, clamped at 0. Example: position 3 with 2 header views gives cell index 1, and
     * position 1 gives 0.
     */
    private void checkChildViewVisible() {
        boolean isScopeActive = ((WidgetModelAdapter) getWidget().getModel()).isActive();
        if (!isScopeActive) {
            return;
        }

        List<IViewWidget> listHeaders = getWidget().mListHeaderWidgets;
        // A size mismatch allocates a fresh all-false array, so every widget that is now visible
        // fires appear again.
        if (mHeaderVisibleState.length != listHeaders.size()) {
            mHeaderVisibleState = new boolean[listHeaders.size()];
        }
        updateWidgetAppearState(listHeaders, mHeaderVisibleState);

        List<IViewWidget> foldHeaders = getWidget().mFoldWidgets;
        if (mFoldVisibleState.length != foldHeaders.size()) {
            mFoldVisibleState = new boolean[foldHeaders.size()];
        }
        updateWidgetAppearState(foldHeaders, mFoldVisibleState);

        List<IViewWidget> stickyHeaders = getWidget().mStickyWidgets;
        if (mStickyVisibleState.length != stickyHeaders.size()) {
            mStickyVisibleState = new boolean[stickyHeaders.size()];
        }
        updateWidgetAppearState(stickyHeaders, mStickyVisibleState);

        int listHeaderTopIndex = -1;
        int cellTopIndex = -1;
        if (!isFoldSection()) {
            listHeaderTopIndex = getFirstVisibleListHeader();
            if (listHeaderTopIndex == -1) {
                //check first visible match item
                PartnerRecyclerView recyclerView = (PartnerRecyclerView) mRecyclerView;
                int pos = recyclerView.findFirstPartlyVisibleItemPosition();
                if (pos >= 0) {
                    cellTopIndex = pos - recyclerView.getHeaderViewsCount();
                    if (cellTopIndex < 0) {
                        cellTopIndex = 0;
                    }
                }
            }
        }
        // Posted only on change, so repeated scroll callbacks at the same position send nothing.
        if (cellTopIndex != mCellTopIndex || listHeaderTopIndex != mListHeaderTopIndex) {
            mCellTopIndex = cellTopIndex;
            mListHeaderTopIndex = listHeaderTopIndex;
            getWidget().postEvent(XslChildPageEvent.ScrollIndexChange.create(mListHeaderTopIndex, mCellTopIndex));
        }
    }

    /**
     * Returns the index of the first laid-out list header whose bottom is at or below the list top
     * plus the sticky mask height, or -1 if there is none. Example: list top 100, mask height 40,
     * header top 50 and height 90 gives 140 >= 140, so the header counts as visible.
     */
    private int getFirstVisibleListHeader() {
        List<IViewWidget> listHeaders = getWidget().mListHeaderWidgets;
        int stickyTop = getIView().getStickyMaskView().getHeight();
        for (int i = 0; i < listHeaders.size(); i++) {
            View view = listHeaders.get(i).getView();
            if (view != null && ViewCompat.isLaidOut(view)) {
                view.getLocationInWindow(mTmp);
                int top = mTmp[1];
                mRecyclerView.getLocationInWindow(mTmp);
                int listTop = mTmp[1];
                boolean visible = top + view.getHeight() >= listTop + stickyTop;
                if (visible) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns false when the mask is null or not yet laid out. Otherwise it compares mask top plus
     * mask height with list top plus the same height, which reduces to the mask top being at or
     * below the list top.
     */
    private boolean isFoldSection() {
        int stickyTop = getIView().getStickyMaskView().getHeight();
        View stickyView = getIView().getStickyMaskView();
        if (stickyView == null) {
            return false;
        }
        if (!ViewCompat.isLaidOut(stickyView)) {
            return false;
        }
        stickyView.getLocationInWindow(mTmp);
        int top = mTmp[1];
        mRecyclerView.getLocationInWindow(mTmp);
        int listTop = mTmp[1];
        return top + stickyView.getHeight() >= listTop + stickyTop;
    }

    /**
     * A view that is null or not yet laid out counts as off screen. Otherwise a view is on screen
     * when its bottom is at or below the list top and its top is at most the list top plus the
     * root's pager bottom. Example: list top 200, pager bottom 1000, view top 1150 and height 100
     * gives 1250 >= 200 and 1150 <= 1200, so the view is visible.
     */
    private void updateWidgetAppearState(List<IViewWidget> widgets, boolean[] visibleArr) {
        for (int i = 0; i < widgets.size(); i++) {
            View view = widgets.get(i).getView();
            if (view == null) {
                updateInScreenState(widgets, visibleArr, i, false);
            } else {
                boolean isFirstFrameDraw = ViewCompat.isLaidOut(view);
                if (!isFirstFrameDraw) {
                    updateInScreenState(widgets, visibleArr, i, false);
                } else {
                    view.getLocationInWindow(mTmp);
                    int top = mTmp[1];
                    mRecyclerView.getLocationInWindow(mTmp);
                    int listTop = mTmp[1];
                    boolean visible = top + view.getHeight() >= listTop
                            && top <= listTop + mRootWidget.getIView().getViewPagerBottom();
                    updateInScreenState(widgets, visibleArr, i, visible);
                }
            }
        }
    }

    /**
     * Fires a callback only when the stored flag flips, so repeated calls with an unchanged state
     * do nothing; an index past the array is ignored.
     */
    private void updateInScreenState(List<IViewWidget> widgets, boolean[] visibleArr, int i, boolean visible) {
        if (i >= visibleArr.length) {
            return;
        }
        boolean oldVisible = visibleArr[i];
        if (oldVisible != visible) {
            visibleArr[i] = visible;
            if (i >= widgets.size()) {
                return;
            }
            IViewWidget widget = widgets.get(i);
            // Only widgets that implement AppearStateListener are notified; for any other widget
            // only the flag is updated.
            if (widget instanceof AppearStateListener) {
                if (visible) {
                    ((AppearStateListener) widget).onWidgetViewAppear();
                } else {
                    ((AppearStateListener) widget).onWidgetViewDisappear();
                }
            }
        }
    }

    public void onEventMainThread(SearchEvent.Before before) {
        if (!before.isNew()) {
            return;
        }
    }


    /**
     * Only new searches rebuild the headers; handleSearchResult returns at once for any other
     * search.
     */
    public void onEventMainThread(SearchEvent.After after) {
        boolean isNew = after.isNew();
        handleSearchResult(isNew);
    }

    /**
     * Bound child-page data is handled as a new search result.
     */
    public void onEventMainThread(CommonChildPageEvent.BindData bindData) {
        handleSearchResult(true);
    }

    public void onEventMainThread(XslChildPageEvent.TabChanged tabChanged) {
        checkChildViewVisible();
    }

    /**
     * Rebuilds only the header groups named in the partial config, using the total search result
     * rather than the last one. For each group the old widgets are taken from the widget, matching
     * ones are reused by the add method and the leftovers are destroyed. That group's flag array
     * is then reset to the new widget count, so the final check fires appear for whatever is
     * visible.
     */
    public void onEventMainThread(SearchEvent.PartialAfter partialAfter) {
        Set<String> partialConfig = partialAfter.getPartialConfig();
        XslSearchResult res = ((XslSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult());
        XslLayoutInfo layoutInfo = res.getLayoutInfo();
        if (partialConfig.contains("foldHeader")) {
            List<IViewWidget> oldWidgets = getWidget().removeAllFoldHeaders(false);
            addFoldHeaders(res, layoutInfo, oldWidgets);
            for (IViewWidget widget : oldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
            mFoldVisibleState = new boolean[getWidget().mFoldWidgets.size()];
        }

        if (partialConfig.contains("stickyHeader")) {
            List<IViewWidget> oldWidgets = getWidget().removeAllStickyHeaders(false);
            addStickyHeaders(res, layoutInfo, oldWidgets);
            for (IViewWidget widget : oldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
            mStickyVisibleState = new boolean[getWidget().mStickyWidgets.size()];
        }

        if (partialConfig.contains("listHeader")) {
            List<IViewWidget> oldWidgets = getWidget().removeAllListHeaders(false);
            addListHeaders(res, oldWidgets);
            for (IViewWidget widget : oldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
            mHeaderVisibleState = new boolean[getWidget().mListHeaderWidgets.size()];
        }
        checkChildViewVisible();
    }

    /**
     * Clears all visibility flags first, so the next check treats every visible widget as newly
     * appearing. Fold and sticky headers are rebuilt before list headers; on a null or failed
     * result the old list headers are only destroyed, leaving none.
     */
    private void handleSearchResult(boolean isNew) {
        if (!isNew) {
            return;
        }
        mFoldVisibleState = new boolean[]{};
        mStickyVisibleState = new boolean[]{};
        mHeaderVisibleState = new boolean[]{};
        handleFoldAndStickySearchResult(isNew);
        List<IViewWidget> oldWidgets = getWidget().removeAllListHeaders(false);
        XslSearchResult res = ((XslSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getLastSearchResult());
        if (res == null) {
            getCore().log().e(TAG, "result is null when search finished");
            for (IViewWidget widget : oldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        } else if (res.isFailed()) {
            for (IViewWidget widget : oldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        } else {
            addListHeaders(res, oldWidgets);
            for (IViewWidget widget : oldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        }
    }

    /**
     * Walks listHeaders in order, skipping blank names and names with no mod in the result. The
     * index also counts skipped entries, so the logged index is the position in the layout list. A
     * reused old widget is removed from oldWidgets, so the caller does not destroy it.
     */
    private void addListHeaders(XslSearchResult res, List<IViewWidget> oldWidgets) {
        List<String> addListHeaders = res.getLayoutInfo().listHeaders;
        int index = -1;
        for (String addListHeader : addListHeaders) {
            index++;
            if (TextUtils.isEmpty(addListHeader)) {
                getCore().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = res.getMod(addListHeader);
            if (bean == null) {
                getCore().log().e(TAG, "no mod for : " + addListHeader, false);
                continue;
            }
            IViewWidget oldWidget = findOldByTypeAndRemove(bean, oldWidgets);
            getWidget().addListHeader(bean, oldWidget);
            getCore().log().df(TAG, "Create ListHeader" + "(%d): %s", index, bean.type);
        }
    }

    /**
     * Reuse applies only to WeexBean and MuiseBean; any other bean gets null and therefore a new
     * widget. The first old TypedWidget whose item type equals the bean type is removed and
     * returned, so two beans of the same type take two different old widgets.
     */
    private static IViewWidget findOldByTypeAndRemove(BaseTypedBean bean, List<IViewWidget> oldWidgets) {
        if (!(bean instanceof WeexBean) && !(bean instanceof MuiseBean)) {
            return null;
        }

        Iterator<IViewWidget> iterator = oldWidgets.iterator();
        while (iterator.hasNext()) {
            IViewWidget w = iterator.next();
            if (w instanceof TypedWidget) {
                if (TextUtils.equals(((TypedWidget) w).getItemType(), bean.type)) {
                    iterator.remove();
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Returns at once for a non-new search. Otherwise it takes every fold and sticky header off
     * the widget and rebuilds both groups from the last result, reusing widgets that match by
     * type. Widgets left in the old lists are destroyed, and on a null or failed result all of
     * them are.
     */
    public void handleFoldAndStickySearchResult(boolean isNew) {
        if(!isNew) {
            return;
        }
        List<IViewWidget> oldFoldWidgets = getWidget().removeAllFoldHeaders(false);
        List<IViewWidget> oldStickyWidgets = getWidget().removeAllStickyHeaders(false);
        XslSearchResult res = ((XslSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getLastSearchResult());
        if (res == null) {
            getCore().log().e(TAG, "result is null when search finished");
            for (IViewWidget widget : oldFoldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
            for (IViewWidget widget : oldStickyWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        } else if (res.isFailed()) {
            for (IViewWidget widget : oldFoldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
            for (IViewWidget widget : oldStickyWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        } else {
            XslLayoutInfo layoutInfo = res.getLayoutInfo();
            addFoldHeaders(res, layoutInfo, oldFoldWidgets);
            addStickyHeaders(res, layoutInfo, oldStickyWidgets);

            for (IViewWidget widget : oldFoldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
            for (IViewWidget widget : oldStickyWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        }
    }

    /**
     * Follows the same pattern as addListHeaders for the sticky header names in the layout info,
     * reusing type matches from oldStickyWidgets.
     */
    private void addStickyHeaders(XslSearchResult res, XslLayoutInfo layoutInfo, List<IViewWidget> oldStickyWidgets) {
        List<String> stickyHeaders = layoutInfo.stickyHeaders;
        int index = -1;
        for (String addStickyHeader : stickyHeaders) {
            index++;
            if (TextUtils.isEmpty(addStickyHeader)) {
                getCore().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = res.getMod(addStickyHeader);
            if (bean == null) {
                getCore().log().e(TAG, "no mod for : " + addStickyHeader);
                continue;
            }
            IViewWidget oldWidget = findOldByTypeAndRemove(bean, oldStickyWidgets);
            getWidget().addStickyHeader(bean, oldWidget);
            getCore().log().df(TAG, "Create StickyHeader" + "(%d): %s", index, bean.type);
        }
    }

    /**
     * Follows the same pattern as addListHeaders for the fold header names, reusing type matches
     * from oldFoldWidgets.
     */
    private void addFoldHeaders(XslSearchResult res, XslLayoutInfo layoutInfo, List<IViewWidget> oldFoldWidgets) {
        List<String> foldHeaders = layoutInfo.foldHeaders;
        int index = -1;
        for (String addFoldHeader : foldHeaders) {
            index++;
            if (TextUtils.isEmpty(addFoldHeader)) {
                getCore().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = res.getMod(addFoldHeader);
            if (bean == null) {
                getCore().log().e(TAG, "no mod for : " + addFoldHeader);
                continue;
            }
            IViewWidget oldWidget = findOldByTypeAndRemove(bean, oldFoldWidgets);
            getWidget().addFoldHeader(bean, oldWidget);
            getCore().log().df(TAG, "Create FoldHeader" + "(%d): %s", index, bean.type);
        }
    }
}
