/*
 * Base for search-result widgets built on MVPWidget: the constructor passes every argument
 * straight through, and the class adds a way to build a parameter pack that names the widget
 * itself as parent and reuses its model adapter.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.MVPWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public abstract class BaseSrpWidget<V extends View, IV extends IView, IP extends IPresenter, MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, BEAN>
        extends MVPWidget<V, IV, IP, MODEL, BEAN> {

    public BaseSrpWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull MODEL wrapper, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, wrapper, container, setter);
    }

    /**
     * Returns a fresh pack on each call, with this widget as parent and its model as adapter; the
     * container and setter stay null until the caller sets them.
     */
    @NonNull
    public BaseSrpParamPack getCreatorParam() {
        return new BaseSrpParamPack(getActivity(), this, getModel());
    }
}
