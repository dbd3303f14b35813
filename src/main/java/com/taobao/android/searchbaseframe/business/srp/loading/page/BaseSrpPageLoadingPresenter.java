/*
 * Shows a full-page loading indicator while the initial search runs. init subscribes this
 * presenter to the init datasource and to widget events. A new search's Before event shows
 * loading, and its After event hides it. Once the last result succeeds, the presenter unsubscribes
 * from the datasource, so later searches no longer show it, while a failed search keeps the
 * subscription for a retry. HidePageLoadingWidget hides it on demand, and clicks do nothing.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpPageLoadingPresenter extends AbsPresenter<IBaseSrpPageLoadingView,BaseSrpPageLoadingWidget>
        implements IBaseSrpPageLoadingPresenter{
    @Override
    public void init() {
        getWidget().attachToContainer();
        getIView().toLoading();
        ((WidgetModelAdapter)getWidget().getModel())
                .getInitDatasource()
                .subscribe(this);
        getWidget().subscribeEvent(this);
    }

    @Override
    public void onClick() {

    }

    public void onEventMainThread(SearchEvent.After e) {
        // Only new searches hide the indicator here; After events for later pages leave its
        // visibility unchanged.
        if(e.isNew())
            getIView().setVisibility(false);
        AbsSearchDatasource datasource=((WidgetModelAdapter)getWidget().getModel())
                .getInitDatasource();
        SearchResult lastResult=datasource.getLastSearchResult();
        // A null result or a failed one keeps the subscription, so the next new search shows
        // loading again.
        if(lastResult!=null){
            if(lastResult.isSuccess())
                datasource.unsubscribe(this);
        }
    }


    public void onEventMainThread(PageEvent.HidePageLoadingWidget e){
        getIView().setVisibility(false);
    }

    public void onEventMainThread(SearchEvent.Before e) {
        if(e.isNew()){
            getIView().setVisibility(true);
            getIView().toLoading();
        }

    }
}
