package com.taobao.android.searchbaseframe.datasource.request;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.result.SearchResult;

import java.util.Map;

/**
 * Sends one search request and turns the answer into the result it is given.
 */
public interface SearchRequestAdapter<RESULT extends SearchResult> {
    /**
     * Both arguments are non-null. The answer is written into result; nothing is returned.
     */
    void doSearch(@NonNull Map<String, String> params, @NonNull RESULT result);
}
