package com.taobao.android.searchbaseframe.event;

/**
 * Events a datasource posts to its subscribers around each search.
 */
public class SearchEvent {
    /**
     * Posted before a search starts; isNew is false for a next-page load.
     */
    public static class Before {
        private final boolean mIsNew;
        private final boolean mIsCache;

        public Before(boolean isNew, boolean isCache) {
            mIsNew = isNew;
            mIsCache = isCache;
        }

        public static Before create(boolean isNew, boolean isCache) {
            return new Before(isNew, isCache);
        }

        public boolean isNew() {
            return mIsNew;
        }

        public boolean isCache() {
            return mIsCache;
        }
    }

    /**
     * Posted when a search has finished, successfully or not.
     */
    public static class After {
        private final boolean mIsNew;
        private final boolean mIsCache;

        public After(boolean isNew, boolean isCache) {
            mIsNew = isNew;
            mIsCache = isCache;
        }

        public static After create(boolean isNew, boolean isCache) {
            return new After(isNew, isCache);
        }

        public boolean isNew() {
            return mIsNew;
        }

        public boolean isCache() {
            return mIsCache;
        }
    }

    /**
     * Asks the list to show the datasource's current cells again.
     */
    public static class RefreshList {
        public static RefreshList create() {
            return new RefreshList();
        }
    }

    /**
     * Posted when a search has refreshed only some parts of the page (named in the config).
     */
    public static class PartialAfter {
        private final com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource mDs;
        private final java.util.Set<String> mPartialConfig;

        public PartialAfter(com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource ds, java.util.Set<String> partialConfig) {
            mDs = ds;
            mPartialConfig = partialConfig;
        }

        public static PartialAfter create(com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource ds, java.util.Set<String> partialConfig) {
            return new PartialAfter(ds, partialConfig);
        }

        public com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource getDs() {
            return mDs;
        }

        public java.util.Set<String> getPartialConfig() {
            return mPartialConfig;
        }
    }
}
