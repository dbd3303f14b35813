/*
 * Hosts one child page: it wires its view and presenter, creates the list widget inside its own
 * FrameLayout, and forwards RecyclerView and cell-exposure calls to that list. onTabEnter makes
 * the widget's scope datasource the page's current one and posts TabChanged. It then flags the
 * presenter, so the next bindWithData may retry a failed first search. The forwarding methods need
 * createListWidget, which the presenter's init calls, to have run first. destroyDs is called from
 * the presenter's destroy.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListWidget;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListWidget;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;

public class BaseXslNormalChildPageWidget extends BaseSrpWidget<FrameLayout,
        IBaseXslNormalChildPageView,
        IBaseXslNormalChildPagePresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void> implements IBaseXslNormalChildPageWidget{

    private static final String LOG_TAG = "BaseSrpChildPageWidget";
    /**
     * Public, static and mutable, so replacing it changes the view class for every widget created
     * afterwards.
     */
    public static Creator<Void, ? extends IBaseXslNormalChildPageView> V_CREATOR =
            BaseXslNormalChildPageView.CREATOR;
    /**
     * Null until createListWidget runs; the forwarding methods below dereference it.
     */
    private BaseXslListWidget mListWidget;

    public BaseXslNormalChildPageWidget(@NonNull Activity activity,
                                @NonNull IWidgetHolder host,
                                @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                @Nullable ViewGroup parent,
                                @Nullable ViewSetter setter) {
        super(activity, host, model, parent, setter);
    }

    @Override
    public IBaseXslNormalChildPageView createIView() {
        // Passes null because the creator's input type is Void.
        return V_CREATOR.create(null);
    }

    @Override
    public IBaseXslNormalChildPagePresenter createIPresenter() {
        return getCore().factory().xsl().childPage().normalChildPagePresenter.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        // Same string the presenter passes to postScopeEvent when posting BindData.
        return "childPageWidget";
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mListWidget.getRecyclerView();
    }

    @Override
    public void addExposeListener(CellExposeListener listener) {
        mListWidget.addExposeListener(listener);
    }

    @Override
    public void removeExposeListener(CellExposeListener listener) {
        mListWidget.removeExposeListener(listener);
    }

    @Override
    public void updateExposeLocation() {
        mListWidget.updateExposeLocation();
    }

    @Override
    public void onTabEnter() {
        // Reads the old tab name and index before switching, because after setCurrentDatasource
        // both would describe this widget's own datasource.
        String tab = getModel().getPageModel().getCurrentDatasource().getTab();
        // Assumes the current datasource is an XslDatasource.
        int jsParamIndex = ((XslDatasource) getModel().getCurrentDatasource()).getCurrentTabIndex();
        getModel().getPageModel().setCurrentDatasource(getModel().getScopeDatasource());
        postEvent(XslChildPageEvent.TabChanged.create(tab, jsParamIndex, getModel().getScopeDatasource().getTab(), ((XslDatasource) getModel().getScopeDatasource()).getCurrentTabIndex()));
        // Only sets the presenter's retry flag; the retry itself happens on the next bindWithData.
        getPresenter().onTabChanged();
    }

    @Override
    public void onTabLeave() {
        //do nothing
    }

    @Override
    public void bindWithData(@Nullable Void data) {
        // The Void data is ignored; the presenter reads the scope datasource itself.
        getPresenter().bindData();
    }

    public IBaseXslListWidget createListWidget() {
        // Reuses this widget's creator params, with its own view as the list's container.
        BaseSrpParamPack pack = getCreatorParam()
                .setContainer(getView())
                .setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        getListContainer().addView(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                        // Refuses removal, so the list stays attached for the page's lifetime.
                        throw new IllegalStateException("can't remove list from page");

                    }
                });
        // Assumes the factory's listWidget creator returns a BaseXslListWidget.
        BaseXslListWidget widget = (BaseXslListWidget) getCore().factory().xsl()
                .childPage()
                .listWidget
                .create(pack);
        mListWidget = widget;
        return widget;
    }

    public ViewGroup getListContainer() {
        return getView();
    }

    public void destroyDs() {
        SearchDatasource ds = getModel().getScopeDatasource();
        // With no scope datasource, nothing is destroyed.
        if (ds != null) {
            SearchLog.logD(LOG_TAG,"destroy datasource: " + ds);
            ds.destroy();
        }
    }

}
