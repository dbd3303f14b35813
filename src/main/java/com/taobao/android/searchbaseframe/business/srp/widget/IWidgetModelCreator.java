/*
 * Callback that builds a widget model adapter for a given token string; WidgetModelAdapter can
 * hold one as an optional creator.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

public interface IWidgetModelCreator {

    WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> createWidgetModel(String token);
}
