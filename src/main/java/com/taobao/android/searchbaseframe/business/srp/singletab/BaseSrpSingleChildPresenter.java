/*
 * Presenter for the single-tab results page: init attaches the widget and subscribes to the
 * initial datasource. On the first new, successful search result it creates and binds the child
 * page widget once. Every such result after that, the first included, refreshes the shared
 * components.
 */
package com.taobao.android.searchbaseframe.business.srp.singletab;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpSingleChildPresenter extends AbsPresenter<IBaseSrpSingleChildView, BaseSrpSingleChildWidget> implements IBaseSrpSingleChildPresenter {
    /**
     * Ignores its Void parameter and returns a new presenter on every call.
     */
    public final static Creator<Void, BaseSrpSingleChildPresenter> CREATOR = new Creator<Void, BaseSrpSingleChildPresenter>() {
        @NonNull
        @Override
        public BaseSrpSingleChildPresenter create(Void param) {
            return new BaseSrpSingleChildPresenter();
        }
    };

    /**
     * Guards the one-time creation of the child page.
     */
    private boolean mLoaded = false;

    public void onEventMainThread(SearchEvent.After event) {
        // Events that are not new searches are ignored.
        if (!event.isNew()) {
            return;
        }
        // Expects the model to be a WidgetModelAdapter whose last result is a BaseSearchResult;
        // any other type fails the cast.
        AbsSearchResult lastSearchResult = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                .getInitDatasource().getLastSearchResult();
        // With no result yet or a failed one, nothing is created or refreshed, so the child page
        // first appears after the first successful new search.
        if (lastSearchResult == null || lastSearchResult.isFailed()) {
            return;
        }
        if (!mLoaded) {
            // 第一次刷新创建页面，之后不会再创建
            getWidget().createChildPageWidget();
            getWidget().bindChildWithData();
            mLoaded = true;
        }
        // Runs on every successful new search, after the child page is known to exist.
        BaseSrpSingleChildPresenter.this.getWidget().updateSharedComponent();
    }

    @Override
    public void init() {
        // The widget is attached before subscribing, and events raised before init are not seen
        // here.
        getWidget().attachToContainer();
        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
    }
}
