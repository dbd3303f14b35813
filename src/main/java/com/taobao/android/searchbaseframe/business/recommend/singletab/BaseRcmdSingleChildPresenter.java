/*
 * Creates the recommendation child page once, after the first successful new search result. init
 * attaches the widget and subscribes to the initial datasource. Both After and SilentAfter events
 * from that datasource lead to loadChildPage. That method asks the widget to build the child page
 * and then bind it, and records this in mLoaded.
 */
package com.taobao.android.searchbaseframe.business.recommend.singletab;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseRcmdSingleChildPresenter extends AbsPresenter<IBaseRcmdSingleChildView, BaseRcmdSingleChildWidget> implements IBaseRcmdSingleChildPresenter {

    public static final Creator<Void, BaseRcmdSingleChildPresenter> CREATOR = new Creator<Void, BaseRcmdSingleChildPresenter>(){
        @NonNull
        @Override
        public BaseRcmdSingleChildPresenter create(Void aVoid) {
            return new BaseRcmdSingleChildPresenter();
        }
    };

    /**
     * Set once the child page is built and bound, and never reset, so later searches do not
     * rebuild it.
     */
    private boolean mLoaded = false;

    @Override
    public void init() {
        getWidget().attachToContainer();
        @SuppressWarnings("unchecked")
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model = getWidget().getModel();
        model.getInitDatasource().subscribe(this);
    }

    public void onEventMainThread(SearchEvent.After event) {
        // Events for results that are not new are ignored, so only fresh results can trigger the
        // load.
        if(!event.isNew()){
            return;
        }
        loadChildPage();
    }

    public void onEventMainThread(SearchEvent.SilentAfter event) {
        if(!event.isNew()){
            return;
        }
        loadChildPage();
    }

    private void loadChildPage() {
        @SuppressWarnings("unchecked")
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model = getWidget().getModel();
        BaseSearchResult searchResult = model.getInitDatasource().getLastSearchResult();
        // A missing or failed result leaves mLoaded false so a later event can retry. If the first
        // search fails nothing happens, a successful second search creates and binds the page, and
        // a third is ignored.
        if(searchResult != null && !searchResult.isFailed() && !mLoaded){
            getWidget().createChildPageWidget();
            getWidget().bindChildWithData();
            mLoaded = true;
        }
    }
}
