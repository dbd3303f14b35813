package com.taobao.android.searchbaseframe.datasource.result;

import com.taobao.android.searchbaseframe.net.ResultError;

/**
 * What one search returned: it is new (first page) or not, and failed with an error or not.
 */
public abstract class AbsSearchResult {
    private final boolean mIsNew;
    private ResultError mResultError;
    private boolean mIsCache;

    /**
     * isNew is fixed here; the error and the cache flag can change later.
     */
    public AbsSearchResult(boolean isNew) {
        mIsNew = isNew;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public ResultError getError() {
        return mResultError;
    }

    /**
     * Same field as getError.
     */
    public ResultError getResultError() {
        return mResultError;
    }

    public void setResultError(ResultError error) {
        mResultError = error;
    }

    /**
     * isFailed and isSuccess are always opposites. Setting a null error makes a result successful
     * again.
     */
    public boolean isFailed() {
        return mResultError != null;
    }

    public boolean isSuccess() {
        return mResultError == null;
    }

    /**
     * Whether this result was read from a cache rather than searched.
     */
    public boolean isCache() {
        return mIsCache;
    }

    public void setCache(boolean isCache) {
        mIsCache = isCache;
    }
}
