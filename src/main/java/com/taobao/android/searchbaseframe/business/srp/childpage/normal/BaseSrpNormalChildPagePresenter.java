/*
 * Drives a normal search result child page: on first bindData it creates the list and filter
 * widgets, subscribes to its scope datasource and events, and either starts a search or replays
 * the cached result. Each successful result clears and rebuilds the fold, half sticky, sticky and
 * scene header groups from the result's theme tag lists. When page config enables the scene layer,
 * appbar height, appbar movement, sticky container layout, list pulls and scene layer events feed
 * shared offset fields, which onOffsetChanged turns into view translations. init must run before
 * bindData, because initWidgets reads the scene layer flag.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.header.event.HeaderEvent;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpNormalChildPagePresenter extends AbsPresenter<IBaseSrpNormalChildPageView, BaseSrpNormalChildPageWidget> implements IBaseSrpNormalChildPagePresenter {
    private static final String LOG_TAG = "BaseSrpChildPagePresenter";

    /**
     * Measured height of the sticky container, updated on each of its layouts once the scene layer
     * is set up.
     */
    private int mStickyHeight = 0;
    /**
     * Appbar height from SyncAppbarHeight, possibly raised by the scene layer height; with
     * mHeaderOffset it forms the base offset of the auction area.
     */
    private int mAppbarHeight = 0;
    /**
     * Latest appbar moved offset received from AppBarMove.
     */
    private int mHeaderOffset = 0;
    /**
     * Extra downward shift of the auction area for the scene layer, 0 when folded; written by
     * animations and list pulls, and reset to 0 on each successful search result.
     */
    public int mSceneLayerExtraOffset = 0;

    /**
     * Supplies scene layer and expanded heights; null until set and cleared on each successful
     * search result, and every expand path treats null as no expansion.
     */
    private ISceneLayerHeightProvider mSceneLayerHeightProvider = null;

    // 10001 normal, 10002 expanded, 10003 hidden
    private int mCurrentStatus = SwipeRefreshFrameLayout.STATUS_FOLD;

    /**
     * Read once in init from the showSceneLayer page config.
     */
    private boolean mShowSceneLayer;
    /**
     * Guards initWidgets so repeated bindData calls create widgets and subscriptions only once.
     */
    private boolean mWidgetsCreated = false;

    /**
     * Animates mSceneLayerExtraOffset from fromY to toY over 300 ms, reapplying all translations
     * on each frame.
     */
    private void animateMoveList(int fromY, int toY) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(fromY, toY);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSceneLayerExtraOffset = (int) animation.getAnimatedValue();
                onOffsetChanged();
            }
        });
        valueAnimator.start();
    }

    /**
     * Moves the auction area down by the full expand distance, jumping there at once when
     * immediate is true and otherwise animating from the current offset.
     */
    private void animateToExpand(boolean immediate) {
        int pullUpDistance = calSceneLayerExpandHeight();
        if (immediate) {
            mSceneLayerExtraOffset = pullUpDistance;
            onOffsetChanged();
        } else {
            animateMoveList(mSceneLayerExtraOffset, pullUpDistance);
        }
    }

    private void animateToFold() {
        animateMoveList(mSceneLayerExtraOffset, 0);
    }

    /**
     * Distance the list moves when fully expanded: expand height minus scene layer height, for
     * example 800 - 300 = 500; 0 when no provider is set.
     */
    private int calSceneLayerExpandHeight() {
        if (mSceneLayerHeightProvider == null) {
            return 0;
        }
        int expandHeight = mSceneLayerHeightProvider.getExpandHeight();
        int sceneLayerHeight = mSceneLayerHeightProvider.getSceneLayerHeight();
        return expandHeight - sceneLayerHeight;
    }

    /**
     * Maps a page command's showType to the auction area's scene layer state: normal folds, full
     * expands, hidden hides unless onReachBottomHidden is YES. Empty or unknown values, and views
     * without a scene layer, are ignored; each call passes fromWeex as the source.
     */
    private void handleOperateSearchList(JSONObject params) {
        if (!(getIView() instanceof BaseSrpSceneChildPageView)) {
            return;
        }
        SwipeRefreshFrameLayout auctionArea = ((BaseSrpSceneChildPageView) getIView()).getAuctionArea();
        String showType = params.getString("showType");
        if (TextUtils.isEmpty(showType)) {
            return;
        }
        switch (showType) {
            case "normal":
                auctionArea.foldSceneLayer("fromWeex");
                break;
            case "full":
                auctionArea.expandSceneLayer("fromWeex");
                break;
            case "hidden":
                if (!TextUtils.equals(params.getString("onReachBottomHidden"), "YES")) {
                    auctionArea.hideSceneLayer("fromWeex");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the list and filter widgets before subscribing to the datasource and events, then
     * binds the swipe target; scene layer listening is added only when init enabled it.
     */
    private void initWidgets() {
        if (mWidgetsCreated) {
            return;
        }
        mWidgetsCreated = true;
        getWidget().createListWidget();
        getWidget().createFilterWidget();
        WidgetModelAdapter adapter = (WidgetModelAdapter) getWidget().getModel();
        adapter.getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
        getWidget().bindSwipeTarget();
        if (mShowSceneLayer) {
            initSceneLayer();
        }
    }

    /**
     * Applies the shared offsets as translations. With appbar 200, header offset -50, extra 100
     * and sticky 40, offset is 150, the auction area moves 250, the crop view 40 and the list
     * container -190. The unchecked cast requires a BaseSrpSceneChildPageView.
     */
    private void onOffsetChanged() {
        int offset = mAppbarHeight + mHeaderOffset;
        BaseSrpSceneChildPageView sceneSection = (BaseSrpSceneChildPageView) getIView();
        sceneSection.getAuctionArea().setTranslationY(mSceneLayerExtraOffset + offset);
        sceneSection.getListCropView().setTranslationY(mStickyHeight);
        sceneSection.getListContainer().setTranslationY(-(offset + mStickyHeight));
    }

    /**
     * Only the active page reports its header height, appbar plus sticky, and then reapplies the
     * translations.
     */
    private void syncHeaderHeight() {
        WidgetModelAdapter adapter = (WidgetModelAdapter) getWidget().getModel();
        if (adapter.isActive()) {
            getWidget().postEvent(PageEvent.SyncHeaderHeight.create(mAppbarHeight + mStickyHeight));
            onOffsetChanged();
        }
    }

    /**
     * With no total result yet, starts a new search whose SearchEvent.After later builds the
     * headers; otherwise rebuilds headers from the cached result and posts BindData to the child
     * page scope.
     */
    @Override
    public void bindData() {
        initWidgets();
        WidgetModelAdapter adapter = (WidgetModelAdapter) getWidget().getModel();
        AbsSearchDatasource datasource = adapter.getScopeDatasource();
        if (datasource.getTotalSearchResult() == null) {
            datasource.doNewSearch();
        } else {
            this.handleSearchResult(true, false);
            getWidget().postScopeEvent(CommonChildPageEvent.BindData.create(), "childPageWidget");
        }
    }

    /**
     * Clears all four header groups, the height provider and the extra offset before checking the
     * result, so a null or failed result leaves the page without headers. Tags in each theme list
     * are added in order; empty tags and tags with no mod are logged and skipped.
     */
    public void handleSearchResult(boolean isSuccess, boolean isNew) {
        if (!isSuccess) {
            return;
        }
        getWidget().removeAllFoldHeaders();
        getWidget().removeAllStickyHeaders();
        getWidget().removeAllHalfStickyHeaders();
        getWidget().removeAllSceneHeaders();
        // Passing null also turns off list swiping when the scene layer is shown.
        this.setSceneLayerHeightProvider(null);
        this.mSceneLayerExtraOffset = 0;
        WidgetModelAdapter adapter = (WidgetModelAdapter) getWidget().getModel();
        AbsSearchDatasource datasource = adapter.getScopeDatasource();
        BaseSearchResult result = (BaseSearchResult) datasource.getTotalSearchResult();
        if (result == null) {
            getCore().log().e(LOG_TAG, "result is null when search finished");
            return;
        }
        if (result.isFailed()) {
            return;
        }

        // Runs the page name hook before any header is added.
        this.handleUTPageName(result);

        ResultLayoutInfoBean themeBean = result.getThemeBean();

        // 折叠模块
        for (String modTag : themeBean.foldHeaders) {
            if (TextUtils.isEmpty(modTag)) {
                getCore().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean typedBean = result.getMod(modTag);
            if (typedBean == null) {
                getCore().log().e(LOG_TAG, "no mod for : " + modTag);
                continue;
            }
            getWidget().addFoldHeader(typedBean);
        }

        for (String modTag : themeBean.halfStickyHeaders) {
            if (TextUtils.isEmpty(modTag)) {
                getCore().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean typedBean = result.getMod(modTag);
            if (typedBean == null) {
                getCore().log().e(LOG_TAG, "no mod for : " + modTag);
                continue;
            }
            getWidget().addHalfStickyHeader(typedBean);
        }

        for (String modTag : themeBean.stickyHeaders) {
            if (TextUtils.isEmpty(modTag)) {
                getCore().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean typedBean = result.getMod(modTag);
            if (typedBean == null) {
                getCore().log().e(LOG_TAG, "no mod for : " + modTag);
                continue;
            }
            getWidget().addStickyHeader(typedBean);
        }

        for (String modTag : themeBean.sceneHeaders) {
            if (TextUtils.isEmpty(modTag)) {
                getCore().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean typedBean = result.getMod(modTag);
            if (typedBean == null) {
                getCore().log().e(LOG_TAG, "no mod for : " + modTag);
                continue;
            }
            getWidget().addSceneHeader(typedBean);
        }
        // 只有当前数据源是本页数据源时才展示Header
        if (((WidgetModelAdapter) getWidget().getModel()).getCurrentDatasource() == ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource()) {
            getWidget().showHeaderWidgets();
        }
    }

    /**
     * Only a Boolean true enables the scene layer; a missing value or another type, such as the
     * string "true", leaves it off.
     */
    @Override
    public void init() {
        WidgetModelAdapter adapter = (WidgetModelAdapter) getWidget().getModel();
        Object o = adapter.getPageModel().getPageConfig("showSceneLayer");
        mShowSceneLayer = o instanceof Boolean && ((Boolean) o);
        getWidget().ensureView();
    }

    /**
     * Tracks the sticky container's height on every layout, for example top 100 and bottom 148
     * give 48, then resyncs the header height and translations.
     */
    public void initSceneLayer() {
        BaseSrpSceneChildPageView sceneSection = (BaseSrpSceneChildPageView) getIView();
        View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mStickyHeight = bottom - top;
                syncHeaderHeight();
            }
        };
        sceneSection.addStickyContainerOnLayoutChangeListener(listener);
    }

    /**
     * info.isNew() is passed as the success flag, so only new searches rebuild the headers.
     */
    public void onEventMainThread(SearchEvent.After info) {
        handleSearchResult(info.isNew(), true);
    }

    /**
     * Swipe on the auction area is enabled only with a provider that can expand, and is touched
     * only when the scene layer is shown, since the scene view cast needs it.
     */
    @Override
    public void setSceneLayerHeightProvider(ISceneLayerHeightProvider provider) {
        this.mSceneLayerHeightProvider = provider;
        if (mShowSceneLayer) {
            SwipeRefreshFrameLayout auctionArea = ((BaseSrpSceneChildPageView) getIView()).getAuctionArea();
            if (provider != null && provider.canExpand()) {
                auctionArea.enableSwipe(true);
            } else {
                auctionArea.enableSwipe(false);
            }
        }
    }

    /**
     * A new search asks the header to expand fully.
     */
    public void onEventMainThread(SearchEvent.Before info) {
        if (info.isNew()) {
            this.getWidget().postEvent(HeaderEvent.ExpandAll.create());
        }
    }

    /**
     * Ignores empty event names and inactive pages; operateSearchList is the only command handled.
     */
    public void onEventMainThread(CommonPageEvent.NxHandleEvent event) {
        if (TextUtils.isEmpty(event.event)) {
            return;
        }
        WidgetModelAdapter adapter = (WidgetModelAdapter) getWidget().getModel();
        if (!adapter.isActive()) {
            return;
        }
        switch (event.event) {
            case "operateSearchList":
                handleOperateSearchList(event.params);
                break;
            default:
                break;
        }
    }

    /**
     * Each scene layer event needs the layer shown and a provider that can expand; it updates the
     * layout status and records mCurrentStatus, which ListPulled reads, before animating.
     */
    public void onEventMainThread(PageEvent.SceneLayerExpand info) {
        if (mShowSceneLayer && mSceneLayerHeightProvider != null && mSceneLayerHeightProvider.canExpand()) {
            ((BaseSrpSceneChildPageView) getIView()).getAuctionArea().updateSceneLayerStatus(SwipeRefreshFrameLayout.STATUS_EXPAND);
            mCurrentStatus = SwipeRefreshFrameLayout.STATUS_EXPAND;
            animateToExpand(info.immediate);
        }
    }

    public void onEventMainThread(PageEvent.SceneLayerFold info) {
        if (mShowSceneLayer && mSceneLayerHeightProvider != null && mSceneLayerHeightProvider.canExpand()) {
            ((BaseSrpSceneChildPageView) getIView()).getAuctionArea().updateSceneLayerStatus(SwipeRefreshFrameLayout.STATUS_FOLD);
            mCurrentStatus = SwipeRefreshFrameLayout.STATUS_FOLD;
            animateToFold();
        }
    }

    /**
     * Hiding folds the extra offset back to 0 and asks the list to scroll by the scene layer
     * height.
     */
    public void onEventMainThread(PageEvent.SceneLayerHidden info) {
        if (mShowSceneLayer && mSceneLayerHeightProvider != null && mSceneLayerHeightProvider.canExpand()) {
            ((BaseSrpSceneChildPageView) getIView()).getAuctionArea().updateSceneLayerStatus(SwipeRefreshFrameLayout.STATUS_HIDDEN);
            mCurrentStatus = SwipeRefreshFrameLayout.STATUS_HIDDEN;
            animateToFold();
            int height = mSceneLayerHeightProvider.getSceneLayerHeight();
            getWidget().postEvent(PageEvent.ScrollListBy.create(height));
        }
    }

    /**
     * When the reported height is below the scene layer height, that height is added: 120 with a
     * 300 layer gives 420, while 350 stays 350. Inactive pages and pages without the scene layer
     * keep the old value.
     */
    public void onEventMainThread(PageEvent.SyncAppbarHeight info) {
        WidgetModelAdapter adapter = (WidgetModelAdapter) getWidget().getModel();
        if (adapter.isActive()) {
            if (!mShowSceneLayer) {
                return;
            }
            mAppbarHeight = info.height;
            if (mSceneLayerHeightProvider != null && mAppbarHeight < mSceneLayerHeightProvider.getSceneLayerHeight()) {
                mAppbarHeight += mSceneLayerHeightProvider.getSceneLayerHeight();
            }
            syncHeaderHeight();
        }
    }

    /**
     * Stores the appbar's moved offset and reapplies translations, only for the active page with a
     * scene layer.
     */
    public void onEventMainThread(PageEvent.AppBarMove info) {
        if (!mShowSceneLayer) {
            return;
        }
        WidgetModelAdapter adapter = (WidgetModelAdapter) getWidget().getModel();
        if (adapter.isActive()) {
            mHeaderOffset = info.movedOffset;
            onOffsetChanged();
        }
    }

    /**
     * Pull offsets are relative to the current state: expanded with a 500 expand height and a -120
     * pull gives 380, while folded with -40 gives 0 after clamping. The float offset is truncated
     * to int.
     */
    public void onEventMainThread(PageEvent.ListPulled pulled) {
        if (mSceneLayerHeightProvider == null || !mSceneLayerHeightProvider.canExpand()) {
            return;
        }
        if (mCurrentStatus == SwipeRefreshFrameLayout.STATUS_EXPAND) {
            mSceneLayerExtraOffset = (int) (calSceneLayerExpandHeight() + pulled.offset);
        } else {
            mSceneLayerExtraOffset = (int) (pulled.offset);
        }
        mSceneLayerExtraOffset = Math.max(0, mSceneLayerExtraOffset);
        onOffsetChanged();
    }

    /**
     * Empty hook called with each non-failed result before headers are added; subclasses may
     * override it.
     */
    public void handleUTPageName(@NonNull BaseSearchResult result) {
    }

}
