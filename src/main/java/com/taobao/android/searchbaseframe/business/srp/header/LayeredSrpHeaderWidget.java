/*
 * Header widget that keeps BaseSrpHeaderWidget's construction unchanged and differs only in the
 * view it supplies. Its createIView returns a LayeredSrpHeaderView, so the base widget works with
 * that layered view.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class LayeredSrpHeaderWidget extends BaseSrpHeaderWidget {


    public LayeredSrpHeaderWidget(
        @NonNull Activity activity,
        @NonNull IWidgetHolder parent,
        @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> dataSourceAdapter,
        @Nullable ViewGroup container,
        @Nullable ViewSetter viewSetter) {
        super(activity, parent, dataSourceAdapter, container, viewSetter);
    }

    /**
     * Each call builds a new LayeredSrpHeaderView and nothing is cached here, so a caller that
     * needs one instance must keep the result.
     */
    @Override
    public IBaseSrpHeaderView createIView() {
        return new LayeredSrpHeaderView();
    }
}
