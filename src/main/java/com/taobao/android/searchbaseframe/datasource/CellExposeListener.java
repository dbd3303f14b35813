package com.taobao.android.searchbaseframe.datasource;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/**
 * Told when a list cell comes into view and when it leaves, with how long it was shown.
 */
public interface CellExposeListener {
    /**
     * pos is the cell's place in the list; result and datasource are the ones it was shown from.
     */
    void onAppear(int pos, BaseTypedBean typedBean, BaseSearchResult result, BaseSearchDatasource datasource);

    /**
     * duration covers the time since this cell's onAppear.
     */
    void onDisappear(int pos, BaseTypedBean typedBean, long duration, BaseSearchResult result, BaseSearchDatasource datasource);
}
