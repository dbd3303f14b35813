/*
 * Keeps a vertical stack of header mod widgets in step with search results and tells each header
 * when it enters or leaves the screen. Search and child-page events call handleSearchResult, which
 * clears the widget's headers and builds one for each mod named in the result's theme, unless the
 * page config locks headers that were already built once. A scroll listener on the parent list
 * widget, and a delayed pass after each rebuild, run checkChildViewVisible. That method compares
 * each header's visibility with mVisibleState and sends appear or disappear callbacks only when it
 * changes. mVisibleState is indexed in step with the widget's mListHeaderWidgets list.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.mod.AppearStateListener;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.List;

public class BaseRcmdListHeaderPresenter extends AbsPresenter<IBaseRcmdListHeaderView, BaseRcmdListHeaderWidget> implements IBaseRcmdListHeaderPresenter {

    private static final String TAG = "BaseRcmdListHeaderPresenter";

    /**
     * Read from the "RcmdPageLockHeader" page config in init. When true, headers built once are
     * kept across later new searches.
     */
    private boolean mLockHeader = false;
    /**
     * Set after the first rebuild that reaches the header loop. Together with mLockHeader, it
     * blocks every later rebuild.
     */
    private boolean mHasAdded = false;
    /**
     * One flag per header, at the same index as in mListHeaderWidgets. It starts empty, so the
     * first check sees every header as off screen and sends an appear callback for each one
     * already visible.
     */
    private boolean[] mVisibleState = new boolean[0];

    @Override
    public void init() {
        getWidget().attachToContainer();
        // The datasource and "childPageWidget" scope subscriptions deliver the events handled by
        // the onEventMainThread methods below.
        getWidget().getModel().getScopeDatasource().subscribe(this);

        getWidget().subscribeScopeEvent(this, "childPageWidget");

        // Only a Boolean value changes the flag. A missing value or one of another type leaves
        // headers unlocked.
        Object o = getWidget().getModel().getPageModel().getPageConfig("RcmdPageLockHeader");
        if (o instanceof Boolean) {
            mLockHeader = (Boolean) o;
        }

        // The parent is looked up later, from the view's message queue. A scroll listener is added
        // only when the parent is a BaseListWidget; any other parent gets no scroll-driven checks.
        getIView().getView().post(new Runnable() {
            @Override
            public void run() {
                IWidgetHolder holder = getWidget().getParent();
                if (holder instanceof BaseListWidget) {

                    ((BaseListWidget) holder).addEventListener(new PartnerRecyclerView.ListEventListener() {

                        @Override
                        public void onScrolled() {
                            // Errors are logged rather than thrown, so a failing check cannot
                            // break scroll handling.
                            try {
                                checkChildViewVisible();
                            } catch (Exception e) {
                                getCore().log().e(TAG, "onScrolled", e);
                            }
                        }

                        @Override
                        public void onScrollStart() {

                        }

                        @Override
                        public void onScrollStop() {

                        }

                        @Override
                        public void onLoadNextPage() {

                        }

                        @Override
                        public void onLastVisibleItemPositionChanged(int i) {

                        }

                        @Override
                        public void onScrollBeforeTriggerOffset() {

                        }

                        @Override
                        public void onScrollAfterTriggerOffset(int absScrollOffset) {

                        }
                    });
                }
            }
        });


    }


    /**
     * Shared by every header in checkChildViewVisible, so it is cleared before each query.
     */
    private final Rect mRect = new Rect();

    /**
     * A header counts as on screen when it is attached to a window and the top of its local
     * visible rect is not negative. A header without a view counts as off screen.
     */
    private void checkChildViewVisible() {

        // If the header count changed, every flag resets to false.
        ensureStateArray(getWidget().mListHeaderWidgets.size());

        for (int i = 0; i < getWidget().mListHeaderWidgets.size(); i++) {

            View child = getWidget().mListHeaderWidgets.get(i).getView();
            if (child == null) {
                updateInScreenState(i, false);
                continue;
            }

            boolean attachedToWindow = ViewCompat.isAttachedToWindow(child);
            mRect.setEmpty();
            child.getLocalVisibleRect(mRect);
            updateInScreenState(i, mRect.top >= 0 && attachedToWindow);
        }

    }

    /**
     * Reallocates only on a size change. For example, going from 2 headers to 3 gives three false
     * flags, so any of them that are visible get appear again.
     */
    private void ensureStateArray(int size) {
        if (mVisibleState.length != size) {
            mVisibleState = new boolean[size];
        }

    }

    /**
     * Callers pass true for silent searches and child-page binds, so only a non-new normal search
     * is ignored.
     */
    private void handleSearchResult(boolean newSearch) {
        if (!newSearch) {
            return;
        }
        if (mLockHeader && mHasAdded) {
            return;
        }
        getWidget().removeAllHeaders();
        // Rebuilt headers start with no flags, so the next check treats each one as newly shown.
        mVisibleState = new boolean[0];

        BaseSearchResult totalSearchResult =(BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
        // A null result is logged, and a failed one is skipped silently. In both cases headers
        // stay empty, mHasAdded is unchanged and no check is scheduled.
        if (totalSearchResult == null) {
            getCore().log().e(TAG, "result is null when search finished");
        } else if (totalSearchResult.isFailed()) {

        } else {
            List<String> listHeaders = totalSearchResult.getThemeBean().listHeaders;
            // Headers are appended in list order. Empty names and names with no mod in the result
            // are logged and skipped.
            for (String modName : listHeaders) {

                if (TextUtils.isEmpty(modName)) {
                    getCore().log().e(TAG, "empty mod field in theme");
                    continue;
                }

                BaseTypedBean mod = totalSearchResult.getMod(modName);
                if (mod == null) {
                    getCore().log().e(TAG, "no mod for : " + modName, false);
                    continue;
                }

                getWidget().addListHeader(mod);
            }
            // Set even when every name was skipped and no header was created.
            mHasAdded = true;

            // Headers shown without any scrolling would get no appear callback otherwise, so one
            // check runs 300 ms after the rebuild.
            getIView().getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        checkChildViewVisible();
                    } catch (Exception e) {
                        getCore().log().e(TAG, "checkChildViewVisible", e);
                    }
                }
            }, 300);
        }
    }

    /**
     * Only widgets implementing AppearStateListener are told. An index beyond the list is ignored.
     */
    private void notifyChild(int index, boolean inScreen) {
        if (index >= getWidget().mListHeaderWidgets.size()) {
            return;
        }
        IViewWidget iViewWidget = getWidget().mListHeaderWidgets.get(index);
        if (iViewWidget instanceof AppearStateListener) {
            if (inScreen) {
                ((AppearStateListener) iViewWidget).onWidgetViewAppear();
            } else {
                ((AppearStateListener) iViewWidget).onWidgetViewDisappear();
            }
        }
    }

    private void updateInScreenState(int index, boolean isInScreen) {
        // Ignores indexes past the flag array, then notifies only on a change. A header already
        // flagged visible that is seen visible again on the next scroll gets no second appear.
        if (index >= mVisibleState.length) {
            return;
        }

        if (mVisibleState[index] != isInScreen) {
            mVisibleState[index] = isInScreen;
            notifyChild(index, isInScreen);
        }
    }

    public void onEventMainThread(SearchEvent.After event) {
        handleSearchResult(event.isNew());
    }

    public void onEventMainThread(SearchEvent.SilentAfter event) {
        handleSearchResult(true);
    }


    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        handleSearchResult(true);
    }

    /**
     * Clears headers as soon as a new, unlocked search starts. The flags are reset later by
     * handleSearchResult or by the next size check.
     */
    public void onEventMainThread(SearchEvent.Before event) {
        if (!event.isNew()) {
            return;
        }
        if (mLockHeader) {
            return;
        }

        getWidget().removeAllHeaders();
    }


}
