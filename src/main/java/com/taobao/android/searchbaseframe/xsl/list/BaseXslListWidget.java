/*
 * Widget that joins the xsl list view and presenter, both built by the core factory's xsl list
 * creators with a null argument. The same creators supply its error, footer, header and loading
 * child widgets from a param pack. Most methods pass calls straight on: expose listeners, pause
 * and resume, precise appear events and offset updates go to the presenter, while sticky-container
 * access and data refresh go to the view. Each lifecycle override runs the base widget's handling
 * before the presenter's.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderWidget;

public class BaseXslListWidget extends BaseListWidget<RelativeLayout, IBaseXslListView, IBaseXslListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        implements IBaseXslListWidget
{

    private static final String LOG_TAG = "BaseXslListWidget";

    public BaseXslListWidget(@NonNull Activity context, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup memoryRoot, @Nullable ViewSetter setter)
    {
        super(context, parent, model, memoryRoot, setter);
    }

    @Override
    public IBaseXslListPresenter createIPresenter()
    {
        // The presenter creator takes no parameter; any link to this widget comes through the base
        // class.
        return getCore().factory().xsl().list().listPresenter.create(null);
    }

    @Override
    public IBaseXslListView createIView()
    {
        return getCore().factory().xsl().list().listView.create(null);
    }

    @Override
    public void addExposeListener(CellExposeListener listener)
    {
        getPresenter().addExpListener(listener);
    }

    @Override
    public ViewGroup getStickyContainer()
    {
        return getIView().getStickyContainer();
    }

    @NonNull
    @Override
    public IWidget onCreateErrorWidget(BaseSrpParamPack pack)
    {
        return getCore().factory().xsl().list().errorWidget.create(pack);
    }

    @NonNull
    @Override
    public IWidget onCreateFooterWidget(BaseSrpParamPack pack)
    {
        return getCore().factory().xsl().list().listFooterWidget.create(pack);
    }

    @Override
    public IWidget onCreateHeaderWidget(BaseSrpParamPack pack)
    {
        return getCore().factory().xsl().list().listHeaderWidget.create(pack);
    }

    @NonNull
    @Override
    public IWidget onCreateLoadingWidget(BaseSrpParamPack pack)
    {
        return getCore().factory().xsl().list().loadingWidget.create(pack);
    }

    @Override
    public void onCtxPause()
    {
        // The base class handles the pause first, then the presenter is told.
        super.onCtxPause();
        getPresenter().onPause();
    }

    @Override
    public void onCtxResume()
    {
        super.onCtxResume();
        getPresenter().onResume();
    }

    @Override
    public void removeExposeListener(CellExposeListener listener)
    {
        getPresenter().removeExpListener(listener);
    }

    @Override
    public String getLogTag()
    {
        return LOG_TAG;
    }

    @Override
    public void updateData()
    {
        // Refreshes the whole list rather than changed ranges, so every visible cell rebinds.
        getIView().notifyDataSetChanged();
    }

    public void updateExposeLocation()
    {
        // Lets the presenter recompute cell exposure after the list's offset has moved.
        getPresenter().updateOnOffsetChanged();
    }

    @Override
    public boolean usingPreciseAppearStateEvent()
    {
        return getPresenter().usingPreciseAppearStateEvent();
    }

    @Override
    public IBaseXslListHeaderWidget getHeaderWidget()
    {
        // The cast depends on the listHeaderWidget creator making an IBaseXslListHeaderWidget; any
        // other type throws ClassCastException here.
        return (IBaseXslListHeaderWidget) super.getHeaderWidget();
    }
}
