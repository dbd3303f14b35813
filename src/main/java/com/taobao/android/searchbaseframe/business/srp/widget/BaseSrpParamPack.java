/*
 * Holds the arguments a search-result widget is built from: the activity, parent holder and model
 * adapter are required at construction, while the container and view setter are optional and set
 * afterwards through chained setters.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpParamPack {

    @NonNull
    public Activity activity;

    @NonNull
    public IWidgetHolder parent;

    @Nullable
    public ViewGroup container;
    @Nullable
    public ViewSetter setter;
    @NonNull
    public WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter;

    public BaseSrpParamPack(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter) {
        this.activity = activity;
        this.parent = parent;
        this.modelAdapter = modelAdapter;
    }

    /**
     * Each setter returns this pack so calls can be chained, but the declared return type is the
     * base class, so a subclass's own fields need a cast inside such a chain.
     */
    public BaseSrpParamPack setContainer(@Nullable ViewGroup container) {
        this.container = container;
        return this;
    }

    public BaseSrpParamPack setModelAdapter(@NonNull WidgetModelAdapter modelAdapter) {
        this.modelAdapter = modelAdapter;
        return this;
    }

    public BaseSrpParamPack setSetter(@Nullable ViewSetter setter) {
        this.setter = setter;
        return this;
    }

}
