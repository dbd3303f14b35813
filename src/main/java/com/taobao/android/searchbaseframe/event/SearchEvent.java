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
        private com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource mDs;

        public After(boolean isNew, boolean isCache) {
            mIsNew = isNew;
            mIsCache = isCache;
        }

        public static After create(boolean isNew, boolean isCache) {
            return new After(isNew, isCache);
        }

        public static After create(boolean isNew, boolean isCache, com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource ds) {
            After after = new After(isNew, isCache);
            after.mDs = ds;
            return after;
        }

        /**
         * The datasource whose search finished.
         */
        public com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource getDs() {
            return mDs;
        }

        public boolean isNew() {
            return mIsNew;
        }

        public boolean isCache() {
            return mIsCache;
        }
    }

    /**
     * Posted instead of After when a silent search (one whose progress the page does not show)
     * has finished.
     */
    public static class SilentAfter {
        private final boolean mIsNew;

        public SilentAfter(boolean isNew) {
            mIsNew = isNew;
        }

        public static SilentAfter create(boolean isNew) {
            return new SilentAfter(isNew);
        }

        public boolean isNew() {
            return mIsNew;
        }
    }

    /**
     * Cells were put into the total result at this index.
     */
    public static class CellInserted {
        public final int index;
        public final int count;

        public CellInserted(int index, int count) {
            this.index = index;
            this.count = count;
        }

        public static CellInserted create(int index, int count) {
            return new CellInserted(index, count);
        }
    }

    /**
     * Cells were taken out of the total result at this index.
     */
    public static class CellRemoved {
        public final int index;
        public final int count;

        public CellRemoved(int index, int count) {
            this.index = index;
            this.count = count;
        }

        public static CellRemoved create(int index, int count) {
            return new CellRemoved(index, count);
        }
    }

    /**
     * Posted on a datasource that a page now shows in place of another.
     */
    public static class DelegateDatasourceChanged {
        public static DelegateDatasourceChanged create() {
            return new DelegateDatasourceChanged();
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
}
