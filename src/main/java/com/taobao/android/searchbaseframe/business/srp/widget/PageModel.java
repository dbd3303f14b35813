/*
 * Page-wide state for one search page: the datasource the page started with, the one currently
 * shown, the search context, search bar and header flags, a free-form config map and a one-shot
 * first-screen timing event. The constructor takes the bundle URL from the initial datasource and
 * then lets each plugin configure the new model. WidgetModelAdapter instances share one model and
 * read and write most of this state through it.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent;

import java.util.HashMap;
import java.util.Map;

public class PageModel<DS extends BaseSearchDatasource<? extends BaseSearchResult, ?>> {

    /**
     * Set only at construction; setBundleUrl and the first-screen event read from it.
     */
    @NonNull
    private DS mInitDatasource;
    /**
     * Starts as the initial datasource and is switched by setCurrentDatasource; adapters compare
     * their scope datasource against it by identity to tell whether they are active.
     */
    @NonNull
    private DS mCurrentDatasource;
    @NonNull
    private ISearchContext mSearchContext;

    private boolean mSingleChildMode = false;
    private boolean mCreateSearchBar = true;
    private boolean mStickySearchBar = false;
    private boolean mIsShowHeader = true;

    private boolean mIsAlwaysSearchBarShowTop = true;

    private boolean mIsPostScrollEventByList = false;

    private final FirstScreenPerfMeasureEvent mFirstScreenPerfMeasureEvent = new FirstScreenPerfMeasureEvent();
    /**
     * Values of any type keyed by string; the typed getters fall back to their default when a key
     * is missing or holds another type.
     */
    private final Map<String, Object> mPageConfigs = new HashMap<>();

    private String mBundleUrl = null;

    public PageModel(@NonNull DS datasource, @NonNull ISearchContext searchContext) {
        this.mInitDatasource = datasource;
        mCurrentDatasource = datasource;
        this.mSearchContext = searchContext;
        // Copies the datasource's bundle URL only when it is set, so the field stays null
        // otherwise.
        if (mInitDatasource.getBundleUrl() != null) {
            this.mBundleUrl = mInitDatasource.getBundleUrl();
        }
        // Plugins receive the model before the constructor returns, so every field above must
        // already be assigned.
        datasource.getCore().pluginForEach(new PluginVisitor() {
            @Override
            public void apply(PluginConfigurer configurer) {
                configurer.onPageModelAdapterCreated(PageModel.this);
            }
        });
    }

    public String getBundleUrl() {
        return this.mBundleUrl;
    }

    @NonNull
    public DS getCurrentDatasource() {
        return mCurrentDatasource;
    }

    public FirstScreenPerfMeasureEvent getFirstScreenPerfMeasureEvent() {
        return this.mFirstScreenPerfMeasureEvent;
    }

    @NonNull
    public DS getInitDatasource() {
        return mInitDatasource;
    }

    public Object getPageConfig(String key) {
        return this.mPageConfigs.get(key);
    }

    /**
     * Example: a stored String "true" is not a Boolean, so this returns defaultValue.
     */
    public boolean getPageConfigBool(String key, boolean defaultValue) {
        Object value = mPageConfigs.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return defaultValue;
    }

    public String getPageConfigString(String key, String defaultValue) {
        Object value = mPageConfigs.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        return defaultValue;
    }

    @NonNull
    public ISearchContext getSearchContext() {
        return mSearchContext;
    }

    public boolean isAlwaysSearchBarShowTop() {
        return mIsAlwaysSearchBarShowTop;
    }

    public boolean isCreateSearchBar() {
        return mCreateSearchBar;
    }

    public boolean isPostScrollEventByList() {
        return this.mIsPostScrollEventByList;
    }

    public boolean isShowHeader() {
        return mIsShowHeader;
    }

    public boolean isSingleChildMode() {
        return mSingleChildMode;
    }

    public boolean isStickySearchBar() {
        return mStickySearchBar;
    }

    /**
     * Always updates this model's URL, but writes it into the initial datasource only when that
     * datasource has none, so a URL it already holds is kept.
     */
    public void setBundleUrl(String bundleUrl) {
        this.mBundleUrl = bundleUrl;
        if (mInitDatasource.getBundleUrl() == null) {
            mInitDatasource.setBundleUrl(bundleUrl);
        }
    }

    public void setCreateSearchBar(boolean createSearchBar) {
        this.mCreateSearchBar = createSearchBar;
    }

    public void setCurrentDatasource(@NonNull BaseSearchDatasource<? extends BaseSearchResult, ?> datasource) {
        this.mCurrentDatasource = (DS) datasource;
    }

    public void setIsAlwaysSearchBarShowTop(boolean alwaysShowTop) {
        this.mIsAlwaysSearchBarShowTop = alwaysShowTop;
    }

    public void setIsShowHeader(boolean show) {
        mIsShowHeader = show;
    }

    public void setPageConfig(String key, Object value) {
        this.mPageConfigs.put(key, value);
    }

    public void setPostScrollEventByList(boolean postScrollEventByList) {
        this.mIsPostScrollEventByList = postScrollEventByList;
    }

    public void setSingleChildMode(boolean singleChildMode) {
        this.mSingleChildMode = singleChildMode;
    }

    public void setStickySearchBar(boolean stickySearchBar) {
        this.mStickySearchBar = stickySearchBar;
    }

    /**
     * The body runs at most once: the done flag is set before the start-time check, so an event
     * whose start time is still zero is dropped for good rather than retried later.
     */
    public void tryFireFirstScreenPerfMesasureEvent() {
        if (mFirstScreenPerfMeasureEvent.isDone()) {
            return;
        }
        mFirstScreenPerfMeasureEvent.setDone(true);
        if (mFirstScreenPerfMeasureEvent.getStartTime() == 0) {
            return;
        }
        long endTime = System.currentTimeMillis();
        getInitDatasource().getCore().log().df("XSPerfTimestamp", "FirstCellRender: %d", endTime);
        mFirstScreenPerfMeasureEvent.setEndTime(endTime);
        // The page name comes from the datasource only once it has a total search result;
        // otherwise an empty name is set.
        if (mInitDatasource.getTotalSearchResult() != null) {
            mFirstScreenPerfMeasureEvent.setPageName(mInitDatasource.getTrackingPageName());
        } else {
            mFirstScreenPerfMeasureEvent.setPageName("");
        }
        mFirstScreenPerfMeasureEvent.setName(mInitDatasource.getTrackingName());
        // Delivery is posted to the main thread, so the event reaches the datasource and then the
        // core event bus after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PageModel.this.getInitDatasource().postEvent(mFirstScreenPerfMeasureEvent);
                PageModel.this.getInitDatasource().getCore().eventBus().post(mFirstScreenPerfMeasureEvent);
            }
        });
    }
}
