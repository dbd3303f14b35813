package com.taobao.android.searchbaseframe.datasource;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;

/**
 * A datasource of the framework's own result types.
 */
public abstract class SearchDatasource<RESULT extends SearchResult, LOCAL extends LocalDataManager>
        extends AbsSearchDatasource<RESULT, LOCAL> {
    /**
     * Adds nothing; subclasses get AbsSearchDatasource's search flow and events unchanged.
     */
    public SearchDatasource(SCore core) {
        super(core);
    }
}
