/*
 * Hosts a recommendation feed inside a host screen in one of four layouts: a two-stage coordinator
 * layout driven by SyncScrollListManager, a standalone RecyclerView, a ViewPager of list
 * fragments, or an XSL tab. Every install method follows the same order: prepareDatasource, create
 * the page widget, checkWidget, subscribeDatasource, then set the mode flag. Every mode-dependent
 * method tests the flags in a fixed order (XSL tab, ViewPager, RecyclerView-only), and the
 * coordinator layout is the fallback. A successful search result leads afterResult to attach
 * scroll listeners, which drive updateOnOffsetChanged and then updatePosition, and updatePosition
 * reports cell appear and disappear to the registered expose listeners. switchDatasource keeps one
 * datasource per tab key and swaps them in and out of the widget model.
 */
package com.taobao.android.searchbaseframe.business.recommend;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.page.IBaseRcmdPageWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdBaseFragment;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.RcmdBaseDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.ScrollEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.uikit.syncscroll.NestedCoordinatorLayout;
import com.taobao.android.searchbaseframe.uikit.syncscroll.SyncScrollListManager;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListRecheckAppearEvent;

import androidx.collection.ArraySet;
import androidx.collection.SparseArrayCompat;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRecommendModule implements IWidgetHolder, CellExposeable {
    private static final String LOG_TAG = "BaseRecommendModule";

    @NonNull
    private String mBizType;
    /**
     * The datasource that load, search and switch calls act on; switchDatasource replaces it, and
     * destroy and extractDatasource set it to null.
     */
    private BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager> mDatasource;
    /**
     * The datasource whose total result drives exposure tracking and is handed to expose
     * listeners. It usually equals mDatasource, but a RecyclerBind event replaces it with the
     * model's current datasource.
     */
    private BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager> mCurrentDatasource;
    private IBaseRcmdPageWidget mWidget;
    /**
     * Set in checkWidget from the widget's model; switchDatasource rebinds the active datasource
     * through it.
     */
    private WidgetModelAdapter<? extends BaseSearchDatasource> mModel;
    /**
     * Parent view passed to the RecyclerView-only, ViewPager and XSL installs; ViewPager mode
     * posts its listener setup on it.
     */
    private ViewGroup mRecyclerRoot;
    private RcmdDataChangeListener mRcmdDataChangeListener;
    private RcmdRecyclerListener  mRcmdRecyclerListener;
    /**
     * Only installForCoordinator sets this, so findView and the coordinator branch of afterResult
     * depend on that install.
     */
    private NestedCoordinatorLayout mRoot;
    private Activity mActivity;
    /**
     * Non-null only after installForCoordinator and before destroy; in coordinator mode its
     * presence is what isInstalled reports.
     */
    @Nullable
    private SyncScrollListManager mManager;
    /**
     * Last total result seen by checkTotalChanged; when the datasource returns a different result
     * object, every tracked cell is flushed as disappeared.
     */
    private BaseSearchResult mCurrentTotal;
    /**
     * Key most recently passed to switchDatasource, used to save that tab's scroll position before
     * switching away.
     */
    private String mOldKey;
    /**
     * Key under which switchDatasource stores the original datasource; setFirstDatasourceKey
     * renames it.
     */
    private String mDefaultKey = "__default";

    private PartnerRecyclerView mRecyclerView;

    private boolean mRecyclerViewOnly = false;

    //设置额外参数到出数
    private Map<String, String> mExtraParam = new HashMap<>();

    /**
     * Cells currently counted as visible, mapping list position to the time in milliseconds at
     * which it was first seen.
     */
    private final SparseArrayCompat<Long> mVisibleItems = new SparseArrayCompat<Long>();
    /**
     * Filled by the list widget's getDisplayedCell with the positions on screen; updatePosition
     * removes those already tracked, so the entries left over are the newly appeared ones.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<Boolean>();
    /**
     * Scratch set of positions that were tracked but are no longer displayed; cleared at the start
     * of each diff.
     */
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<Boolean>();
    /**
     * An ArraySet, so registering the same listener twice keeps a single entry.
     */
    private final ArraySet<CellExposeListener> mExposeListeners = new ArraySet<CellExposeListener>();


    /**
     * False between onPause and onResume; while false, updatePosition records no exposure.
     */
    private boolean mPageVisible = true;
    /**
     * When true, onContainerScrolled forwards a ScrollEvent.Scrolled to the widget.
     */
    private boolean mPostScrolledEvent = false;
    /**
     * Starts at Integer.MIN_VALUE so that the first offset callback always counts as a change.
     */
    private int mOldTopOffset = Integer.MIN_VALUE;

    private boolean mRecyclerViewVisible = true;

    /**
     * Display window bounds from onDisplayPosChanged. The three non-coordinator modes pass both to
     * getDisplayedCell, while coordinator mode ignores mFromTop and overwrites mToBottom.
     */
    private int mFromTop = 0;
    private int mToBottom = 0;


    /**
     * Created once and reused, so a later successful result adds the same listener instance again
     * rather than a new object.
     */
    private RecyclerView.OnScrollListener mScrollListener;


    /**
     * Read only inside checkWidget, so it must be set before any install method runs.
     */
    private boolean mBlockMode = false;


    /**
     * One datasource per tab key, filled lazily by switchDatasource.
     */
    private final Map<String, BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager>> mDatasourceMap = new HashMap<>();


    /**
     * First completely visible item position saved per tab key, restored when switching back to
     * that tab.
     */
    private final Map<String, Integer> mPositions = new HashMap<>();

    private boolean mHasViewPager = false;
    private boolean mViewPagerVisible = true;

    private boolean mXslTabMode = false;
    private boolean mXslTabVisible = true;

    /**
     * Plugins are notified during construction, when only mBizType is set and no datasource or
     * widget exists yet.
     */
    public BaseRecommendModule(@NonNull String bizType) {
        mBizType = bizType;
        getCore().pluginForEach(new PluginVisitor() {
            @Override
            public void apply(PluginConfigurer pc) {
                pc.onRcmdModuleCreated(BaseRecommendModule.this);
            }
        });
    }

    /**
     * Called by prepareDatasource only when setInitedDatasource has not already supplied a
     * datasource.
     */
    public abstract BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager> onCreateDatasource (@NonNull String bizType);

    /**
     * Builds the root widget for installForCoordinator; checkWidget then requires it to be a
     * BaseSrpWidget whose model is a WidgetModelAdapter.
     */
    public abstract IBaseRcmdPageWidget onCreatePageWidget();

    /**
     * Default throws; a subclass must override this before calling installOnlyRecyclerView.
     */
    public IBaseRcmdPageWidget onCreatePageWidgetForRecyclerViewMode(PartnerRecyclerView rv) {
        throw new IllegalStateException("You must override onCreatePageWidgetForRecyclerViewMode");
    }

    /**
     * Default throws; a subclass must override this before calling installViewPager.
     */
    public IBaseRcmdPageWidget onCreatePageWidgetForViewPagerMode(ViewGroup parent, Fragment fragmentParent) {
        throw new IllegalStateException("You must override onCreatePageWidgetForRecyclerViewMode");
    }


    /**
     * Default throws; a subclass must override this before calling installXslTab.
     */
    public IBaseRcmdPageWidget onCreatePageWidgetForXslTabMode(ViewGroup parent) {
        throw new IllegalStateException("You must override onCreatePageWidgetForXslTabMode");
    }


    /**
     * Used by switchDatasource, through prepareDelegateDatasource, for each new tab key, with the
     * default tab's datasource as the delegate.
     */
    public BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager> onCreateDatasource (@NonNull String bizType, BaseSearchDatasource<?, ?> delegate) {
        throw new IllegalStateException("You must override onCreateDatasource(bizType, delegate)");
    }

    @Override
    @NonNull
    public abstract SCore getCore();

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Pausing reports every tracked cell as disappeared through pageBecomeInvisible, and the
     * cleared mPageVisible blocks new exposure until onResume.
     */
    public void onPause() {
        if (!isInstalled()) { return; }
        mWidget.onCtxPauseInternal();
        mPageVisible = false;
        pageBecomeInvisible();
    }

    /**
     * Resuming recomputes the displayed cells, so cells still on screen are reported as appearing
     * again with a fresh start time.
     */
    public void onResume() {
        if (!isInstalled()) { return; }
        mWidget.onCtxResumeInternal();
        mPageVisible = true;
        updateOnOffsetChanged();
    }

    /**
     * The widget is torn down before the datasource. Clearing mManager and mRecyclerView makes
     * isInstalled false afterwards in coordinator and RecyclerView-only modes.
     */
    public void destroy() {
        if (!isInstalled()) { return; }
        if (mWidget != null) {
            mWidget.onCtxDestroyInternal();
            mWidget.destroyAndRemoveFromParent();
        }
        if (mDatasource != null) {
            mDatasource.destroy();
            mDatasource = null;
        }
        if (mManager != null) {
            mManager.destroy();
        }
        mManager = null;
        this.mRecyclerView = null;
    }

    /**
     * Acts only before the first search completes; after that, the call does nothing.
     */
    public void load() {
        if (!isInstalled()) { return; }
        if (!mDatasource.isFirstSearchDone()) {
            mDatasource.doLoadCacheSearch();
        }
    }

    public void loadCache(String cacheData) {
        if (!isInstalled()) { return; }
        if (!mDatasource.isFirstSearchDone()) {
            mDatasource.doLoadCacheSearch(cacheData);
        }
    }

    /**
     * Before the first search completes this runs a preload with the options; after it, the same
     * options go to a silent new search.
     */
    public void load(String optParams) {
        if (!isInstalled()) { return; }
        if (!mDatasource.isFirstSearchDone()) {
            mDatasource.doPreLoadNewSearch(optParams);
        } else {
            mDatasource.doSilentNewSearch(optParams);
        }
    }

    public void loadCache(JSONObject cacheData) {
        if (!isInstalled()) { return; }
        if (!mDatasource.isFirstSearchDone()) {
            mDatasource.doLoadCacheSearch(cacheData);
        }
    }

    /**
     * Same branching as the String overload, for options already parsed into a JSONObject.
     */
    public void load(JSONObject optParams) {
        if (!isInstalled()) { return; }
        if (!mDatasource.isFirstSearchDone()) {
            mDatasource.doPreLoadNewSearch(optParams);
        } else {
            mDatasource.doSilentNewSearch(optParams);
        }
    }

    /**
     * For example, onDisplayPosChanged(200, 1500) makes the non-coordinator modes ask for cells
     * displayed between 200 and 1500, and then diffs them against the tracked set.
     */
    public void onDisplayPosChanged(int fromTop, int toBottom) {
        this.mFromTop = fromTop;
        this.mToBottom = toBottom;
        updateOnOffsetChanged();
    }

    /**
     * Called from the After handler when the new result came from cache, to start a silent fresh
     * search; it has no install check.
     */
    public boolean onCacheLoaded() {
        return mDatasource.doSilentNewSearch();
    }

    /**
     * Each mode keeps its own visibility flag, and coordinator mode stores it in the manager
     * instead. updatePosition skips diffing while the active mode is hidden; the posted event lets
     * XSL lists recheck which cells appear.
     */
    public void hide() {
        if (!isInstalled()) { return; }

        if (mXslTabMode) {
            mXslTabVisible = false;
        } else if(mHasViewPager) {
            mViewPagerVisible = false;
        }else if (mRecyclerViewOnly) {
            mRecyclerViewVisible = false;
        } else {
            mManager.setHide(true);
        }

        if (this.mWidget != null) {
            mWidget.postEvent(new XslListRecheckAppearEvent());
        }
    }

    /**
     * Mirror of hide: clears the mode's hidden state and asks lists to recheck cell appearance.
     */
    public void show() {
        if (!isInstalled()) { return; }
        if (mXslTabMode) {
            mXslTabVisible = true;
        } else if(mHasViewPager) {
            mViewPagerVisible = true;
        } else if (mRecyclerViewOnly) {
            mRecyclerViewVisible = true;
        } else {
            mManager.setHide(false);
        }

        if (this.mWidget != null) {
            mWidget.postEvent(new XslListRecheckAppearEvent());
        }
    }

    /**
     * ViewPager mode resets the pager state instead of scrolling; coordinator mode lets the
     * manager scroll the shared layout to the top.
     */
    public void gotoTop() {
        if (!isInstalled()) { return; }
        if (mXslTabMode) {

            getWidget().postEvent(ScrollEvent.BackToTop.create());

        } else if (mHasViewPager) {

            getWidget().postEvent(ViewPagerEvent.ResetViewPagerState.create());

        } else if (mRecyclerViewOnly) {

            getWidget().postEvent(ScrollEvent.BackToTop.create());

        } else {
            mManager.gotoTop();
        }
    }

    /**
     * Only the coordinator layout has a replaceable top view; every other mode returns without
     * changes.
     */
    public void replaceTopView(View view) {
        if (!isInstalled() || mRecyclerViewOnly || mHasViewPager || mXslTabMode) { return; }
        mManager.replaceTopView(view);
    }


    //跳转到推荐位置, 推荐是二段式才存在
    public void scrollToRecommend() {
        // Returns early in the RecyclerView-only, ViewPager and XSL tab modes, since only the
        // coordinator manager can scroll to the recommendation section.
        if (!isInstalled() || mRecyclerViewOnly || mHasViewPager || mXslTabMode) { return; }
        mManager.gotoToRecommend();
    }

    /**
     * 二段式安装，root为最外层CoordinatorLayout布局
     * @param root
     */
    public void installForCoordinator(NestedCoordinatorLayout root, Activity activity) {
        // Only this install method checks that the biz type is present.
        if (TextUtils.isEmpty(mBizType)) {
            throw new IllegalStateException("You must set bizType before install");
        }
        this.mActivity = activity;
        this.mRoot = root;

        PartnerRecyclerView recyclerView = new PartnerRecyclerView(activity);
        recyclerView.setId(R.id.libsf_rcmd_recycler_view);
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(R.id.libsf_rcmd_snap_container);

        mManager = SyncScrollListManager.create(recyclerView, frameLayout)
                .setSnap(true)
                .install(root);
        // True when a datasource was injected beforehand, which makes subscribeDatasource use a
        // pre-search subscription.
        boolean isInited = prepareDatasource();
        mWidget = onCreatePageWidget();
        checkWidget();
        subscribeDatasource(isInited);
        // Coordinator mode is the fallback branch of every mode switch, so this flag must stay
        // false.
        mRecyclerViewOnly = false;
    }

    /**
     * Returns the new RecyclerView without adding it to parent; the caller must place it in the
     * layout.
     */
    public RecyclerView installOnlyRecyclerView(Activity activity, ViewGroup parent) {
        this.mActivity = activity;
        this.mRecyclerRoot = parent;
        this.mRecyclerView = new PartnerRecyclerView(activity);
        this.mRecyclerView.setId(R.id.libsf_rcmd_recycler_view);
        boolean isInited = prepareDatasource();
        mWidget = onCreatePageWidgetForRecyclerViewMode(this.mRecyclerView);
        checkWidget();
        subscribeDatasource(isInited);
        // Once this is set, isInstalled depends on mRecyclerView, which destroy clears.
        mRecyclerViewOnly = true;
        return this.mRecyclerView;
    }


    /**
     * Returns the widget's ViewPager container for the caller to attach; fragmentParent may be
     * null.
     */
    public ViewGroup installViewPager(Activity activity, @Nullable Fragment fragmentParent, ViewGroup parent) {
            this.mActivity = activity;
            this.mRecyclerRoot = parent;
            boolean isInited = prepareDatasource();
            mWidget = onCreatePageWidgetForViewPagerMode(parent, fragmentParent);
            checkWidget();
            subscribeDatasource(isInited);
            mHasViewPager = true;
            return getWidget().getViewPagerParent();
    }

    /**
     * Returns the widget's XSL root view, which isInstalled also uses to decide whether this mode
     * is installed.
     */
    public ViewGroup installXslTab(Activity activity, ViewGroup parent) {
        this.mActivity = activity;
        this.mRecyclerRoot = parent;
        boolean isInited = prepareDatasource();
        mWidget = onCreatePageWidgetForXslTabMode(parent);
        checkWidget();
        subscribeDatasource(isInited);
        mXslTabMode = true;
        return getWidget().getXslViewRoot();
    }

    /**
     * Unsubscribes the module and gives up ownership, so the datasource can be passed to another
     * module through setInitedDatasource. Requires a non-null mDatasource, and the load methods
     * fail afterwards until a datasource is set again.
     */
    public BaseSearchDatasource extractDatasource() {
        BaseSearchDatasource datasource = mDatasource;
        datasource.unsubscribe(this);
        mDatasource = null;
        return datasource;
    }

    /**
     * Must be called before an install method, so that prepareDatasource keeps this instance
     * instead of creating one.
     */
    public void setInitedDatasource(BaseSearchDatasource baseSearchDatasource) {
        this.mDatasource = baseSearchDatasource;
        this.mCurrentDatasource = mDatasource;
    }

    /**
     * Returns whether the datasource existed before this call; either way it becomes current and
     * receives the accumulated extra params.
     */
    private boolean prepareDatasource() {
        //没有datasource，自己创建
        boolean isInited = mDatasource != null;
        if (mDatasource == null) {
            mDatasource = onCreateDatasource(mBizType);
        }
        mCurrentDatasource = mDatasource;
        mCurrentDatasource.setParams(mExtraParam);
        return isInited;
    }

    /**
     * Replaces mDatasource without unsubscribing or destroying the previous one, which
     * switchDatasource keeps in mDatasourceMap.
     */
    private void prepareDelegateDatasource(BaseSearchDatasource<?, ?> baseDatasource) {
        mDatasource = onCreateDatasource(mBizType, baseDatasource);
        mCurrentDatasource = mDatasource;
        mCurrentDatasource.setParams(mExtraParam);
    }

    /**
     * An injected datasource is subscribed with subscribePreSearch(this, 0) instead of the plain
     * subscribe used for one created here.
     */
    private void subscribeDatasource(boolean isInited) {
        if (isInited) {
            mDatasource.subscribePreSearch(this, 0);
        } else {
            mDatasource.subscribe(this);
        }
    }

    /**
     * In XSL tab and ViewPager modes the answer comes from the widget's views, in
     * RecyclerView-only mode from mRecyclerView, and otherwise from mManager.
     */
    public boolean isInstalled() {
        if (mXslTabMode) {
            return getWidget().getXslViewRoot() != null;
        } else if (mHasViewPager) {
            return getWidget().getViewPager() != null;
        } else if (mRecyclerViewOnly) {
            return mRecyclerView != null;
        } else {
            return mManager != null;
        }
    }

    /**
     * False when not installed; otherwise reports the visibility state of whichever mode is
     * active.
     */
    public boolean isShown() {
        if (!isInstalled()) { return  false; }
        if (mXslTabMode) {
            return mXslTabVisible;
        } else if (mHasViewPager) {
            return mViewPagerVisible;
        } else if (mRecyclerViewOnly) {
            return mRecyclerViewVisible;
        } else {
            return !mManager.isHide();
        }
    }

    /**
     * A null listener is ignored.
     */
    @Override
    public void addExposeListener(CellExposeListener listener) {
        if (listener == null) {
            return;
        }
        mExposeListeners.add(listener);
    }

    @Override
    public void removeExposeListener(CellExposeListener listener) {
        if (listener == null) {
            return;
        }
        mExposeListeners.remove(listener);
    }

    /**
     * The event is forwarded only after setPostScrolledEvent(true).
     */
    public void onContainerScrolled() {
        if (!isInstalled()) { return; }
        if (mPostScrolledEvent) {
            mWidget.postEvent(ScrollEvent.Scrolled.create());
        }
    }

    /**
     * Searches under mRoot, which only installForCoordinator sets.
     */
    @Override
    public @Nullable View findView(int id) {
        return mRoot.findViewById(id);
    }

    @NonNull
    public String getBizType() {
        return mBizType;
    }

    public IBaseRcmdPageWidget getWidget() {
        return mWidget;
    }



    /**
     * Checks that the widget is a BaseSrpWidget with a WidgetModelAdapter model, subscribes the
     * module to the widget's events, and publishes the module in the page config under
     * "RcmdModule".
     */
    private void checkWidget() {
        if (!(mWidget instanceof BaseSrpWidget)) {
            throw new IllegalStateException("You root widget should derived from BaseSrpWidget");
        }
        Object model = ((BaseSrpWidget) mWidget).getModel();
        if (!(model instanceof WidgetModelAdapter)) {
            throw new IllegalStateException("You root model should derived from WidgetModelAdapter");
        }

        mWidget.subscribeEvent(this);

        mModel = (WidgetModelAdapter<? extends BaseSearchDatasource>)model;
        // Fills the bundle URL from the launching intent's data only when the page model has none;
        // this relies on mActivity, which every install sets first.
        if (mModel.getPageModel().getBundleUrl() == null) {
            Intent intent = getActivity().getIntent();
            if (intent != null && intent.getData() != null) {
                String url = intent.getData().toString();
                mModel.getPageModel().setBundleUrl(url);
            }
        }

        // Block mode is pushed to the datasource and the page config only when it is true.
        if (isBlockMode()) {
            if (mDatasource instanceof RcmdBaseDatasource) {
                ((RcmdBaseDatasource) mDatasource).setBlockMode(mBlockMode);
            }
            mModel.getPageModel().setPageConfig("RcmdPageBlockMode", true);
        }
        mModel.getPageModel().setPageConfig("RcmdModule", this);
    }



    /**
     * A null result or one with zero cells counts as empty.
     */
    public boolean isEmptyResult(BaseSearchResult result) {
        if (result == null || result.getCells().size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Failed or null results attach nothing. Each mode hooks its own scroll source so that
     * scrolling calls onContainerScrolled and then updateOnOffsetChanged.
     */
    private void afterResult( BaseSearchResult result) {
        if (result != null && result.isSuccess()) {
            if (mXslTabMode) {
                // Only onScrolled is acted on; the other callbacks are left empty.
                mWidget.registerXslScrollListener(new PartnerRecyclerView.ListEventListener() {
                    @Override
                    public void onScrollStart() {

                    }

                    @Override
                    public void onScrollAfterTriggerOffset(int offset) {

                    }

                    @Override
                    public void onScrollBeforeTriggerOffset() {

                    }

                    @Override
                    public void onScrollStop() {

                    }

                    @Override
                    public void onScrolled() {
                        BaseRecommendModule.this.onContainerScrolled();
                        BaseRecommendModule.this.updateOnOffsetChanged();
                    }

                    @Override
                    public void onLastVisibleItemPositionChanged(int position) {

                    }

                    @Override
                    public void onLoadNextPage() {

                    }
                });
            } else if (mHasViewPager) {

                // Posted to run after the current layout pass. Only fragments that are added
                // RcmdBaseFragments with a child list widget get a listener, and any exception is
                // logged rather than thrown.
                if (mRecyclerRoot == null) {
                    return;
                }
                mRecyclerRoot.post(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        //给viewpager中每个已添加的页面列表加滚动监听
                        try {
                            for (Fragment fragment : mWidget.getViewPagerWidget().getFragmentHolder().getFragments()) {
                                if (fragment instanceof RcmdBaseFragment && fragment.isAdded()) {
                                    final IBaseListWidget listWidget = ((RcmdBaseFragment) fragment).getChildPageWidget();
                                    if (listWidget == null) {
                                        continue;
                                    }
                                    listWidget.addEventListener(
                                            new PartnerRecyclerView.ListEventListener() {
                                                @Override
                                                public void onScrollStart() {

                                                }

                                                @Override
                                                public void onScrollAfterTriggerOffset(int offset) {

                                                }

                                                @Override
                                                public void onScrollBeforeTriggerOffset() {

                                                }

                                                @Override
                                                public void onScrollStop() {

                                                }

                                                @Override
                                                public void onScrolled() {
                                                    BaseRecommendModule.this.onContainerScrolled();
                                                    BaseRecommendModule.this.updateOnOffsetChanged();
                                                }

                                                @Override
                                                public void onLastVisibleItemPositionChanged(int position) {

                                                }

                                                @Override
                                                public void onLoadNextPage() {

                                                }
                                            }
                                    );
                                }
                            }
                        } catch(Exception e) {
                            getCore().log().e(LOG_TAG, "add listwidget scrolllistener in viewpager error", e);
                        }

                    }
                });

            } else {
                // The listener object is created once and added to mRecyclerView on each
                // successful result.
                if (mRecyclerViewOnly) {
                    if (mScrollListener == null) {
                        mScrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                BaseRecommendModule.this.onContainerScrolled();
                                BaseRecommendModule.this.updateOnOffsetChanged();
                            }
                        };
                    }
                    mRecyclerView.addOnScrollListener(mScrollListener);
                } else {
                    // The snap area is unhidden on a successful result. The offset callback fires
                    // onContainerScrolled only when the offset differs from the last one but
                    // always recomputes exposure; offsets 0, 0, 40 give two scroll events, the
                    // first because mOldTopOffset started at MIN_VALUE.
                    mManager.setHide(false);
                    mManager.setOffsetChangedListener(new SyncScrollListManager.OffsetChangedListener() {
                        @Override
                        public void onOffsetChanged(int verticalOffset, int snapHeight, int headerHeight) {
                            if (BaseRecommendModule.this.mOldTopOffset != verticalOffset) {
                                BaseRecommendModule.this.mOldTopOffset = verticalOffset;
                                BaseRecommendModule.this.onContainerScrolled();
                            }
                            BaseRecommendModule.this.updateOnOffsetChanged();
                        }
                    });
                    // Posted so the list widget lookup runs after the current layout pass, when
                    // the widget subtree can contain the list.
                    mRoot.post(new SafeRunnable() {
                        @Override
                        public void runSafe() {
                            final IBaseListWidget listWidget = mWidget.searchWidgetInSubTree(IBaseListWidget.class);
                            if (listWidget == null) {
                                return;
                            }
                            listWidget.addEventListener(
                                    new PartnerRecyclerView.ListEventListener() {
                                        @Override
                                        public void onScrollStart() {

                                        }

                                        @Override
                                        public void onScrollAfterTriggerOffset(int offset) {

                                        }

                                        @Override
                                        public void onScrollBeforeTriggerOffset() {

                                        }

                                        @Override
                                        public void onScrollStop() {

                                        }

                                        @Override
                                        public void onScrolled() {
                                            BaseRecommendModule.this.onContainerScrolled();
                                            BaseRecommendModule.this.updateOnOffsetChanged();
                                        }

                                        @Override
                                        public void onLastVisibleItemPositionChanged(int position) {

                                        }

                                        @Override
                                        public void onLoadNextPage() {

                                        }
                                    }
                            );
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing unless a list widget exists in the subtree, even in modes that query a
     * different list. Each mode fills mTmpArray from its active list; coordinator mode uses the
     * list height minus the arbiter's bottom offset, so a height of 2000 with an offset of 300
     * gives 1700, which is also stored in mToBottom.
     */
    private void updateOnOffsetChanged() {
        if (!isInstalled()) { return; }
        IBaseListWidget listWidget = mWidget.searchWidgetInSubTree(IBaseListWidget.class);
        if (listWidget == null) {
            return;
        }
        if (mXslTabMode) {
            try {
                final IBaseListWidget currentList = mWidget.getCurrentXslList();
                if (currentList != null) {
                    currentList.onLocationChanged();
                    currentList.getDisplayedCell(mFromTop, mToBottom, mTmpArray);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else if (mHasViewPager) {
            try {
                RcmdPagerAdapter adapter = (RcmdPagerAdapter) mWidget.getViewPagerWidget().getView().getAdapter();
                if (adapter != null) {
                    IBaseListWidget fragmentListWidget = adapter.getCurrentFragment().getChildPageWidget();
                    if (fragmentListWidget != null) {
                        fragmentListWidget.onLocationChanged();
                        fragmentListWidget.getDisplayedCell(mFromTop, mToBottom, mTmpArray);
                    }
                }
            } catch(Exception e) {
                getCore().log().e(LOG_TAG, "updateOnOffsetChanged", e);
            }
        } else if (mRecyclerViewOnly) {
            try {
                listWidget.onLocationChanged();
                listWidget.getDisplayedCell(mFromTop,mToBottom,mTmpArray);
            } catch (Exception e) {
                getCore().log().e(LOG_TAG, "updateOnOffsetChanged", e);
            }
        } else {
            int bottomOffset = mManager.getArbiter().getBottomOffset();
            try {
                listWidget.onLocationChanged();
                listWidget.getDisplayedCell(listWidget.getView().getHeight() - bottomOffset, mTmpArray);
                mToBottom = listWidget.getView().getHeight() - bottomOffset;
            } catch (Exception e) {
                getCore().log().e(LOG_TAG, "updateOnOffsetChanged", e);
            }
        }
        // The diff runs even when the mode's lookup threw and was logged, using whatever mTmpArray
        // then holds.
        updatePosition();
    }

    /**
     * Diffs displayed positions against mVisibleItems: tracked positions still shown are removed
     * from mTmpArray, so it ends up holding only new positions. For example, tracked {3,4,5} and
     * displayed {4,5,6} leave {6} to report as appearing and {3} as disappearing, with its show
     * time.
     */
    private void updatePosition() {
        if (!mPageVisible) {
            return;
        }
        if (mRecyclerViewOnly && !mRecyclerViewVisible) {
            return;
        }
        if (mHasViewPager && !mViewPagerVisible) {
            return;
        }
        if (mXslTabMode && !mXslTabVisible) {
            return;
        }
        // A null or failed total result skips the diff and leaves the tracked set unchanged.
        BaseSearchResult result = mCurrentDatasource.getTotalSearchResult();
        if (result != null && !result.isFailed()) {
            checkTotalChanged(result);
            mToRemoveTmpArray.clear();
            int size = mVisibleItems.size();

            for (int i = 0; i < size; i++) {
                int position = mVisibleItems.keyAt(i);
                if (mTmpArray.get(position) == null) {
                    mToRemoveTmpArray.append(position, true);
                } else {
                    mTmpArray.remove(position);
                }
            }

            // One timestamp serves as the start time for new cells and the end time for removed
            // ones in this pass.
            long totalTime = System.currentTimeMillis();
            for (int i = 0; i < mTmpArray.size(); ++i) {
                int position = mTmpArray.keyAt(i);
                mVisibleItems.append(position, totalTime);
                // Positions beyond the result's cell count are still tracked but not reported.
                if (result != null && position < result.getCellsCount()) {
                    onCellAppear(position, result.getCell(position), result);
                }
            }

            for (int i = 0; i < mToRemoveTmpArray.size(); ++i) {
                int position = mToRemoveTmpArray.keyAt(i);
                // For example, a cell tracked at 1000 ms and dropped at 4500 ms reports a show
                // time of 3500 ms.
                long showTime = totalTime - mVisibleItems.get(position);
                if (result != null && position < result.getCellsCount()) {
                    onCellDisappear(position, result.getCell(position), showTime, result);
                }
                mVisibleItems.remove(position);
            }
        }
    }


    /**
     * checkTotalChanged runs first: if the total result changed, it has already flushed the old
     * cells against the old result and cleared the set, so the loop below finds nothing.
     */
    private void pageBecomeInvisible() {
        BaseSearchResult result = mCurrentDatasource.getTotalSearchResult();
        checkTotalChanged(result);

        long totalTime = System.currentTimeMillis();
        for (int i = 0; i < mVisibleItems.size(); ++i) {
            int position = mVisibleItems.keyAt(i);
            long showTime = totalTime - mVisibleItems.get(position);
            if (result != null && position < result.getCellsCount()) {
                onCellDisappear(position, result.getCell(position), showTime, result);
            }
        }
        mVisibleItems.clear();
    }

    /**
     * Compares by identity, since a new result object means the same positions may now hold
     * different cells. Tracked cells are reported as disappeared against the previous result; a
     * change from null to a result also clears the set.
     */
    private void checkTotalChanged(BaseSearchResult result) {
        if (result != mCurrentTotal) {
            BaseSearchResult currentTotalResult = mCurrentTotal;
            mCurrentTotal = result;
            long totalTime = System.currentTimeMillis();
            for (int i = 0; i < mVisibleItems.size(); i++) {
                int position = mVisibleItems.keyAt(i);
                long showTime = totalTime - mVisibleItems.get(position);
                if (currentTotalResult != null && position < currentTotalResult.getCellsCount()) {
                    onCellDisappear(position, currentTotalResult.getCell(position), showTime, currentTotalResult);
                }
            }
            mVisibleItems.clear();
        }
    }

    /**
     * Every listener receives the position, the cell, the total result and mCurrentDatasource.
     */
    private void onCellAppear(int position, BaseCellBean cell, BaseSearchResult totalResult) {
        for (int i = 0; i < mExposeListeners.size(); i++) {
            mExposeListeners.valueAt(i).onAppear(position, cell, totalResult, mCurrentDatasource);
        }
    }

    private void onCellDisappear(int position, BaseCellBean cell, long showTime, BaseSearchResult totalResult) {
        for (int i = 0; i < mExposeListeners.size(); i++) {
            mExposeListeners.valueAt(i).onDisappear(position, cell, showTime, totalResult, mCurrentDatasource);
        }
    }


    /**
     * Intentionally empty: nothing happens before a search.
     */
    public void onEventMainThread(SearchEvent.Before before) {

    }

    /**
     * Only results flagged new notify the refresh listener and attach scroll listeners.
     */
    public void onEventMainThread(SearchEvent.SilentAfter after) {
        if (after.isNew()) {
            BaseSearchResult result = mDatasource.getTotalSearchResult();
            if (mRcmdDataChangeListener != null) {
                mRcmdDataChangeListener.afterRefresh(isEmptyResult(result));
            }
            afterResult(result);
        }
    }

    /**
     * When a new result comes from cache, a silent fresh search starts before the listener is told
     * and the scroll listeners are attached.
     */
    public void onEventMainThread(SearchEvent.After after) {
        if (after.isNew()) {
            if (mDatasource.getTotalSearchResult() != null && mDatasource.getTotalSearchResult().isCache()) {
                onCacheLoaded();
            }
        }

        if (after.isNew()) {
            BaseSearchResult result = mDatasource.getTotalSearchResult();
            if (mRcmdDataChangeListener != null) {
                mRcmdDataChangeListener.afterRefresh(isEmptyResult(result));
            }
            afterResult(result);
        }
    }


    public void onEventMainThread(SearchEvent.RefreshList list) {

    }

    /**
     * The new RecyclerView goes to the registered listener. The current datasource is then taken
     * from the model and exposure is re-diffed, so a different total result flushes the old cells
     * first.
     */
    public void onEventMainThread(ViewPagerEvent.RecyclerBind rvb) {
        if (mRcmdRecyclerListener != null) {
            mRcmdRecyclerListener.onRecyclerChanged(rvb.mRv);
        }
        if (mModel != null) {
            mCurrentDatasource = mModel.getCurrentDatasource();
            updatePosition();
        }
    }


    /**
     * 注册数据刷新监听
     */
    public void registerDataChangerListener(RcmdDataChangeListener listener) {
        if (listener != null) {
            mRcmdDataChangeListener = listener;
        }
    }

    /**
     * Same single-slot rule as the data change listener.
     */
    public void registerRecyclerChangerListener(RcmdRecyclerListener listener) {
        if (listener != null) {
            mRcmdRecyclerListener = listener;
        }
    }

    /**
     * 设置额外参数到出数
     * @param params
     */
    public void setExtraParam(Map<String,String> params) {
        mExtraParam.putAll(params);
        if (isInstalled()) {
            mDatasource.setParams(params);
        }
    }

    /**
     * Nothing happens before the first search completes; a null or failed result triggers a full
     * new search, and otherwise a silent new search runs.
     */
    public void requestRecommendData() {
        //先判断是否有数据，否则直接搜索
        if (!isInstalled()) { return; }
        if (!mDatasource.isFirstSearchDone()) {
            return;
        }
        AbsSearchResult searchResult = mDatasource.getTotalSearchResult();
        if (searchResult == null || searchResult.isFailed()) {
            mDatasource.doNewSearch();
            return;
        }
        mDatasource.doSilentNewSearch();
    }

    public int getFromTop() {
        return mFromTop;
    }

    public int getToBottom() {
        return mToBottom;
    }

    public void setPostScrolledEvent(boolean postScrolledEvent) {
        mPostScrolledEvent = postScrolledEvent;
    }

    /**
     * Only read by checkWidget during install, so calling this after install changes nothing.
     */
    public void setBlockMode(boolean blockMode) {
        this.mBlockMode = blockMode;
    }

    public boolean isBlockMode() {
        return mBlockMode;
    }

    /**
     * On the first call, the original datasource is stored under mDefaultKey. A known key swaps in
     * its stored datasource; an unknown key gets a new delegate datasource built over the default
     * one, which runs a new search. For example, switch("a") then switch back to the default key
     * saves a's first fully visible position, say 12, and a later switch("a") scrolls back to 12.
     */
    public void switchDatasource(String key, Runnable afterListBind) {

        if (mDatasource == null || TextUtils.isEmpty(key) ) {

            getCore().log().e(LOG_TAG, "switchDatasource: ds == null or key empty");
            return;
        }

        //如果map为空，把最原始的数据存进去
        if (mDatasourceMap.isEmpty()) {
            mDatasourceMap.put(mDefaultKey, mDatasource);
        }
        BaseSearchDatasource defaultDs = mDatasourceMap.get(mDefaultKey);
        if (defaultDs == null) {
            getCore().log().e(LOG_TAG, "switchDatasource: defaultDs == null");
            return;
        }

        //先把上一个tab的位置存好
        if (mRecyclerView != null && !TextUtils.isEmpty(mOldKey)) {
            int position = mRecyclerView.findFirstCompletelyVisibleItemPosition();
            if (position >= 0) {
                mPositions.put(mOldKey, position);
            }
        }

        // Updated even when the switch below turns out to be a no-op.
        mOldKey = key;

        //tab存在
        if (mDatasourceMap.containsKey(key)) {
            BaseSearchDatasource tempDatasource = mDatasourceMap.get(key);

            // Switching to the tab that is already active returns without restoring any scroll
            // position.
            if (tempDatasource == mDatasource) {
                return;
            }

            // A running task on the outgoing datasource is cancelled so it cannot deliver results
            // into the newly bound model.
            if (mDatasource.isTaskRunning()) {
                mDatasource.cancelCurrent();
            }

            mDatasource = tempDatasource;
            mCurrentDatasource = tempDatasource;
            mModel.getPageModel().setCurrentDatasource(mDatasource);
            mModel.setScopeDatasource(mDatasource);

            // Runs after the model is rebound and before the datasource posts its events, so the
            // caller can rebind the list first.
            if (afterListBind != null) {
                afterListBind.run();
            }
            mDatasource.postEvent(SearchEvent.DelegateDatasourceChanged.create());
            // Signals an after-search on the stored datasource instead of starting a new search.
            mDatasource.triggerAfter(true, false, true);

        } else {
            if (mDatasource.isTaskRunning()) {
                mDatasource.cancelCurrent();
            }
            // The new datasource wraps the default one as its delegate and is cached under the key
            // for later switches.
            prepareDelegateDatasource(defaultDs);
            mDatasourceMap.put(key,mDatasource);

            mModel.getPageModel().setCurrentDatasource(mDatasource);
            mModel.setScopeDatasource(mDatasource);

            if (afterListBind != null) {
                afterListBind.run();
            }
            mDatasource.postEvent(SearchEvent.DelegateDatasourceChanged.create());
            mDatasource.doNewSearch();
        }

        // A tab with no saved position is scrolled to the top.
        Integer position = mPositions.get(key);

        if (position == null) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
            return;
        }

        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position);
        }

    }

    /**
     * 设置默认datasource的key
     */
    public void setFirstDatasourceKey(String key) {
        if (TextUtils.equals(key, mDefaultKey)) { return;}
        if (mDatasourceMap.containsKey(mDefaultKey)) {
            mDatasourceMap.put(key, mDatasourceMap.get(mDefaultKey));
            mDatasourceMap.remove(mDefaultKey);
        }

        if (TextUtils.equals(mOldKey, mDefaultKey)) {
            mOldKey = key;
        }

        mDefaultKey = key;
    }

    /**
     * Returns the datasource currently switched in; it is null after destroy or extractDatasource.
     */
    public BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager> getDatasource() {
        return mDatasource;
    }

    public ViewGroup getRecyclerRoot() {
        return mRecyclerRoot;
    }

    public NestedCoordinatorLayout getRoot() {
        return mRoot;
    }
}
