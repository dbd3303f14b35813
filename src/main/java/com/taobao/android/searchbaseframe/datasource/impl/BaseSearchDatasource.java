package com.taobao.android.searchbaseframe.datasource.impl;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.bean.MainInfoBean;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A datasource that builds its request parameters, sends them through its request adapter and
 * reads the answer into a fresh result; it has a next page while the last page says it is not
 * finished and the cells so far are fewer than the total.
 */
public abstract class BaseSearchDatasource<RESULT extends BaseSearchResult, LOCAL extends LocalDataManager>
        extends SearchDatasource<RESULT, LOCAL> {
    private SearchRequestAdapter<RESULT> mRequestAdapter;
    private int mTotalResultCount;

    public BaseSearchDatasource(SCore core) {
        super(core);
    }

    public abstract SearchRequestAdapter<RESULT> onCreateRequestAdapter();

    public abstract Map<String, String> buildSearchParams(SearchParamImpl param);

    public abstract RESULT createResult(boolean isNew);

    public SearchRequestAdapter<RESULT> getRequestAdapter() {
        if (mRequestAdapter == null) {
            mRequestAdapter = onCreateRequestAdapter();
        }
        return mRequestAdapter;
    }

    @Override
    protected RESULT onSearch(SearchConfig config) {
        RESULT result = createResult(config.isNew);
        Map<String, String> params = buildSearchParams(mParam);
        getRequestAdapter().doSearch(params, result);
        return result;
    }

    @Override
    protected RESULT onSearchError(SearchConfig config, Exception e) {
        RESULT result = createResult(config.isNew);
        result.setResultError(new ResultError(0, String.valueOf(e.getMessage()), e));
        return result;
    }

    @Override
    protected void onMergeResult(RESULT total, RESULT page) {
        total.merge(page);
    }

    @Override
    public void OnTriggerEventAfterSearchTask(@Nullable SearchConfig config, RESULT result, boolean isStaySearchTask) {
        if (result.isSuccess()) {
            mTotalResultCount = result.getMainInfo().totalResults;
            // A source waiting for download tells its page once the result's missing templates
            // are downloaded (or have failed).
            if (isWaitingForDownload() && !isStaySearchTask) {
                List<TemplateBean> missing = getCore().templateManager().filterExistTemplate(result.getTemplates().values());
                if (!missing.isEmpty()) {
                    downloadThenTrigger(missing, config, result);
                    return;
                }
            }
        }
        super.OnTriggerEventAfterSearchTask(config, result, isStaySearchTask);
    }

    private void downloadThenTrigger(List<TemplateBean> templates, @Nullable final SearchConfig config, final RESULT result) {
        final AtomicInteger left = new AtomicInteger(templates.size());
        TemplateDownloadManager.TemplateDownloadListener listener = new TemplateDownloadManager.TemplateDownloadListener() {
            @Override
            public void onComplete(double time) {
                onDone();
            }

            @Override
            public void onError(String error) {
                onDone();
            }

            private void onDone() {
                if (left.decrementAndGet() == 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                triggerAfterDownload(config, result);
                            }
                        }
                    });
                }
            }
        };
        for (TemplateBean template : templates) {
            getCore().templateDownloadManager().downloadTemplate(template, listener);
        }
    }

    private void triggerAfterDownload(@Nullable SearchConfig config, RESULT result) {
        super.OnTriggerEventAfterSearchTask(config, result, false);
    }

    public void doSilentNewSearch(@Nullable String optParams) {
        setJsonParams(optParams == null ? null : JSON.parseObject(optParams));
        doSilentNewSearch();
    }

    public void doSilentNewSearch(@Nullable JSONObject optParams) {
        setJsonParams(optParams);
        doSilentNewSearch();
    }

    /**
     * A new search started ahead of the page (its result waits for the page's subscribers).
     */
    public void doPreLoadNewSearch(@Nullable String optParams) {
        setJsonParams(optParams == null ? null : JSON.parseObject(optParams));
        doNewSearch();
    }

    public void doPreLoadNewSearch(@Nullable JSONObject optParams) {
        setJsonParams(optParams);
        doNewSearch();
    }

    /**
     * Shows a cached answer as a new result (marked cache) when there is one; with none, searches.
     */
    public void doLoadCacheSearch(@Nullable String cacheData) {
        doLoadCacheSearch(cacheData == null ? null : JSON.parseObject(cacheData));
    }

    @SuppressWarnings("unchecked")
    public void doLoadCacheSearch(@Nullable JSONObject cacheData) {
        if (cacheData == null || !(getRequestAdapter() instanceof BaseSearchResultAdapter)) {
            doNewSearch();
            return;
        }
        RESULT result = createResult(true);
        ((BaseSearchResultAdapter<RESULT>) getRequestAdapter()).parseResult(result, cacheData);
        result.setCache(true);
        setLastResult(result);
        setTotalResult(result);
        OnTriggerEventAfterSearchTask(new SearchConfig(true, false, false), result, false);
    }

    private void setJsonParams(@Nullable JSONObject params) {
        if (params == null) {
            return;
        }
        for (String key : params.keySet()) {
            setParam(key, params.getString(key));
        }
    }

    public int getTotalResultCount() {
        return mTotalResultCount;
    }

    @Override
    public boolean hasNextPage() {
        RESULT last = getLastSearchResult();
        RESULT total = getTotalSearchResult();
        if (last == null || total == null || last.isFailed()) {
            return false;
        }
        MainInfoBean info = last.getMainInfo();
        if (info.finished || !last.hasListResult()) {
            return false;
        }
        return info.totalResults <= 0 || total.getCellsCount() < info.totalResults;
    }

    @Nullable
    public TemplateBean getTemplate(String type) {
        RESULT total = getTotalSearchResult();
        TemplateBean template = total == null ? null : total.getTemplate(type);
        if (template == null && getLastSearchResult() != null) {
            template = getLastSearchResult().getTemplate(type);
        }
        return template;
    }

    /**
     * The style the list shows: the total result's, else a plain list.
     */
    public com.taobao.android.searchbaseframe.util.ListStyle getUIListStyle() {
        RESULT total = getTotalSearchResult();
        return total != null && total.getListStyle() != null ? total.getListStyle() : com.taobao.android.searchbaseframe.util.ListStyle.LIST;
    }
}
