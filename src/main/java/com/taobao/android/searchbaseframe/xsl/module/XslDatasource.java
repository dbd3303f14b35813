package com.taobao.android.searchbaseframe.xsl.module;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;

/**
 * The datasource of one XSL tab: its tab index, whether its first search has come back, and (for
 * pages whose script requests the data) whether the script's params are in or its request is out.
 */
public abstract class XslDatasource extends BaseSearchDatasource<XslSearchResult, LocalDataManager> {
    private int mCurrentTabIndex;
    private boolean mJsParamReady = true;
    private boolean mJsRequestEventFired;

    public XslDatasource(SCore core) {
        super(core);
    }

    @Override
    public XslSearchResult createResult(boolean isNew) {
        return new XslSearchResult(getCore(), isNew);
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    public boolean isFirstSearchDone() {
        return getTotalSearchResult() != null;
    }

    public boolean isJsParamReady() {
        return mJsParamReady;
    }

    public boolean isJsRequestEventFired() {
        return mJsRequestEventFired;
    }

    public int getNextPage() {
        return getCurrentPage() + 1;
    }
}
