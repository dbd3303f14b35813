package com.taobao.android.searchbaseframe.datasource;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;

import de.greenrobot.event.EventBus;

/**
 * A source of search results: it keeps the parameters, runs a search (new, silent or next page)
 * off the main thread and tells its subscribers SearchEvent.Before and SearchEvent.After on the
 * main thread. The last result is the latest page; the total result gathers all pages.
 */
public abstract class AbsSearchDatasource<RESULT extends SearchResult, LOCAL extends LocalDataManager> {
    private static final String LOG_TAG = "AbsSearchDatasource";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final SCore mCore;
    private final EventBus mEventBus = new EventBus();
    protected final SearchParamImpl mParam = new SearchParamImpl();
    private RESULT mLastResult;
    private RESULT mTotalResult;
    private LOCAL mLocalDataManager;
    private String mBundleUrl;
    private int mCurrentPage;
    private boolean mSearching;
    private boolean mDestroyed;
    private boolean mWaitingForDownload;
    private boolean mFirstSearchDone;
    private int mSearchId;
    private String mTrackingName;
    private String mTrackingPageName;

    public AbsSearchDatasource(SCore core) {
        mCore = core;
    }

    public SCore getCore() {
        return mCore;
    }

    public void subscribe(Object subscriber) {
        if (!mEventBus.isRegistered(subscriber)) {
            mEventBus.register(subscriber);
        }
    }

    public void unsubscribe(Object subscriber) {
        if (mEventBus.isRegistered(subscriber)) {
            mEventBus.unregister(subscriber);
        }
    }

    public void postEvent(Object event) {
        mEventBus.post(event);
    }

    @Nullable
    public RESULT getLastSearchResult() {
        return mLastResult;
    }

    @Nullable
    public RESULT getTotalSearchResult() {
        return mTotalResult;
    }

    public void setLastResult(RESULT result) {
        mLastResult = result;
    }

    public void setTotalResult(RESULT result) {
        mTotalResult = result;
    }

    /**
     * The page last loaded, counted from 0 before the first page arrives (the first page is 1).
     */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    public boolean isSearching() {
        return mSearching;
    }

    public abstract boolean hasNextPage();

    public SearchParamImpl getParams() {
        return mParam;
    }

    public String getParamValue(String key) {
        return mParam.getParamValue(key);
    }

    public void setParam(String key, String value) {
        mParam.setParam(key, value);
    }

    public String getTab() {
        return mParam.getParamValue("tab");
    }

    public void setTab(String tab) {
        mParam.setParam("tab", tab);
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
    }

    public String getTrackingName() {
        return mTrackingName;
    }

    public void setTrackingName(String trackingName) {
        mTrackingName = trackingName;
    }

    public String getTrackingPageName() {
        return mTrackingPageName;
    }

    public void setTrackingPageName(String trackingPageName) {
        mTrackingPageName = trackingPageName;
    }

    public boolean isWaitingForDownload() {
        return mWaitingForDownload;
    }

    public void setWaitingForDownload(boolean waitingForDownload) {
        mWaitingForDownload = waitingForDownload;
    }

    public LOCAL getLocalDataManager() {
        if (mLocalDataManager == null) {
            mLocalDataManager = onCreateLocalDataManager();
        }
        return mLocalDataManager;
    }

    public abstract LOCAL onCreateLocalDataManager();

    public void doNewSearch() {
        doSearch(new SearchConfig(true, false, false));
    }

    /**
     * A new search whose progress the page does not show.
     */
    public boolean doSilentNewSearch() {
        boolean start = !mDestroyed && !mSearching;
        doSearch(new SearchConfig(true, true, false));
        return start;
    }

    /**
     * Shows a cached answer first where the datasource has one; this one keeps none, so it
     * searches.
     */
    public void doLoadCacheSearch() {
        doNewSearch();
    }

    public void doNextPageSearch() {
        if (mSearching || !hasNextPage()) {
            return;
        }
        doSearch(new SearchConfig(false, false, false));
    }

    /**
     * Tells the subscribers Before, runs the request in the background and, back on the main
     * thread, keeps the result and tells them After. A search while another runs is ignored.
     */
    public void doSearch(final SearchConfig config) {
        if (mDestroyed || mSearching) {
            return;
        }
        mSearching = true;
        final int searchId = ++mSearchId;
        final int page = config.isNew ? 1 : mCurrentPage + 1;
        if (config.isNew) {
            mCurrentPage = 0;
        }
        if (!config.isSilent) {
            postEvent(SearchEvent.Before.create(config.isNew, false));
        }
        final long begin = System.currentTimeMillis();
        mCore.config().net().BG_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RESULT result;
                try {
                    result = onSearch(config);
                } catch (Exception e) {
                    mCore.log().e(LOG_TAG, "search error", e);
                    result = onSearchError(config, e);
                }
                final RESULT done = result;
                final long wholeTime = System.currentTimeMillis() - begin;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (searchId != mSearchId) {
                            return;
                        }
                        mSearching = false;
                        if (mDestroyed) {
                            return;
                        }
                        if (config.isNew) {
                            mFirstSearchDone = true;
                        }
                        SearchTimeTrackEvent event = new SearchTimeTrackEvent(mTrackingName);
                        event.wholeTime = wholeTime;
                        if (!onPostRequest(done, config, wholeTime, event)) {
                            return;
                        }
                        mLastResult = done;
                        if (done.isSuccess()) {
                            mCurrentPage = page;
                            if (config.isNew || mTotalResult == null) {
                                mTotalResult = done;
                            } else {
                                onMergeResult(mTotalResult, done);
                            }
                        } else if (config.isNew) {
                            mTotalResult = done;
                        }
                        OnTriggerEventAfterSearchTask(config, done, false);
                    }
                });
            }
        });
    }

    /**
     * Runs on a background thread and returns the finished result (failed or not).
     */
    protected abstract RESULT onSearch(SearchConfig config) throws Exception;

    protected abstract RESULT onSearchError(SearchConfig config, Exception e);

    /**
     * Adds a next page to the total result.
     */
    protected abstract void onMergeResult(RESULT total, RESULT page);

    /**
     * Called on the main thread with the finished result; returning false drops it.
     */
    public boolean onPostRequest(RESULT result, @Nullable SearchConfig config, long wholeHitTime, @Nullable SearchTimeTrackEvent event) {
        return true;
    }

    public void OnTriggerEventAfterSearchTask(@Nullable SearchConfig config, RESULT result, boolean isStaySearchTask) {
        if (config != null && config.isSilent) {
            postEvent(SearchEvent.SilentAfter.create(config.isNew));
            return;
        }
        postEvent(SearchEvent.After.create(config == null || config.isNew, result != null && result.isCache(), this));
    }

    /**
     * Whether a new search (not a cache load) has finished.
     */
    public boolean isFirstSearchDone() {
        return mFirstSearchDone;
    }

    public void setParams(@Nullable java.util.Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (java.util.Map.Entry<String, String> param : params.entrySet()) {
            mParam.setParam(param.getKey(), param.getValue());
        }
    }

    /**
     * Subscribes ahead of the others (higher priority first), so this subscriber hears each event
     * before them.
     */
    public void subscribePreSearch(Object subscriber, int priority) {
        if (!mEventBus.isRegistered(subscriber)) {
            mEventBus.register(subscriber, priority);
        }
    }

    /**
     * Drops the running search: its result is not kept and nothing is posted for it.
     */
    public void cancelCurrent() {
        mSearchId++;
        mSearching = false;
    }

    /**
     * Tells the subscribers again about the result already held, without searching.
     */
    public void triggerAfter(boolean isNew, boolean isSilent, boolean isStaySearchTask) {
        if (mTotalResult == null) {
            return;
        }
        OnTriggerEventAfterSearchTask(new SearchConfig(isNew, isSilent, false), mTotalResult, isStaySearchTask);
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }

    /**
     * How one search runs: new (first page) or next page, silent (no loading shown), or only to
     * refresh the list.
     */
    public static class SearchConfig {
        public final boolean isNew;
        public final boolean isSilent;
        public final boolean refreshListOnly;

        public SearchConfig(boolean isNew, boolean isSilent, boolean refreshListOnly) {
            this.isNew = isNew;
            this.isSilent = isSilent;
            this.refreshListOnly = refreshListOnly;
        }

        public boolean isNew() {
            return isNew;
        }

        public boolean isSilent() {
            return isSilent;
        }

        public boolean isRefreshListOnly() {
            return refreshListOnly;
        }
    }

    /** Whether a search of this source is running. */
    public boolean isTaskRunning() {
        return mSearching;
    }
}
