package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

/**
 * Page config "cellListenerFactory": makes the exposure listener of each result list.
 */
public interface CellExposeListenerFactory {
    /**
     * Called per result list, with that list's datasource and model.
     */
    CellExposeListener onCreateListener(BaseSearchDatasource datasource, WidgetModelAdapter modelAdapter);
}
