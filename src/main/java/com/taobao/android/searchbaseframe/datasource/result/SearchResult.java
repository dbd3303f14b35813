package com.taobao.android.searchbaseframe.datasource.result;

/**
 * A search result of the framework's own datasources.
 */
public abstract class SearchResult extends AbsSearchResult {
    /**
     * Adds nothing of its own; it is the RESULT bound that SearchRequestAdapter requires.
     */
    public SearchResult(boolean isNew) {
        super(isNew);
    }
}
