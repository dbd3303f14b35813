package com.taobao.android.searchbaseframe.datasource.impl;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;

/**
 * The datasource of a recommend feed: a search whose business parameters a tab sets, and which
 * the module can put in block mode (the page shows no loading row).
 */
public abstract class RcmdBaseDatasource<RESULT extends BaseSearchResult, LOCAL extends LocalDataManager>
        extends BaseSearchDatasource<RESULT, LOCAL> {
    /**
     * Set through setBlockMode; true puts the datasource in block mode.
     */
    private boolean mBlockMode;

    public RcmdBaseDatasource(SCore core) {
        super(core);
    }

    /**
     * Same as setParam, under the name a tab uses for its parameters.
     */
    public void setBizParam(String key, String value) {
        setParam(key, value);
    }

    public void setBlockMode(boolean blockMode) {
        mBlockMode = blockMode;
    }
}
