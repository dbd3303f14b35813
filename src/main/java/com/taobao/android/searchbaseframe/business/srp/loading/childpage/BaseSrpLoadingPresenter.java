/*
 * Drives the footer loading indicator at the bottom of a child result page from search lifecycle
 * events. init attaches the widget, shows the loading state, and subscribes this presenter to the
 * scope datasource and to scope events tagged "childPageWidget", so the onEventMainThread handlers
 * receive SearchEvent.Before, SearchEvent.After and CommonChildPageEvent.BindData. Before shows
 * loading again. After and BindData both run handleResult, which reads the datasource's last
 * result and chooses waiting, no-more, error or hidden. A click retries either the whole search or
 * only the next page.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

public class BaseSrpLoadingPresenter extends AbsPresenter<IBaseSrpLoadingView, BaseSrpLoadingWidget> implements IBaseSrpLoadingPresenter {

    private static final String TAG = "BaseSrpLoadingPresenter";

    @Override
    public void init() {
        getWidget().attachToContainer();
        // The footer starts in the loading state and stays there until the first After or BindData
        // event arrives.
        getIView().toLoading();
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    /*
        点击底部的加载widget：整体请求失败则重新搜索，最后一页请求失败则重新加载下一页。
     */
    @Override
    public void onClick() {
        AbsSearchDatasource searchDatasource = ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        BaseSearchResult result = (BaseSearchResult) searchDatasource.getLastSearchResult();
        BaseSearchResult totalResult = (BaseSearchResult) searchDatasource.getTotalSearchResult();
        // Nothing happens while either result is still null. A failed whole search is checked
        // first, so it gets a new search rather than another page request.
        if (totalResult != null && result != null) {
            if (totalResult.isFailed()) {
                searchDatasource.doNewSearch();
            } else if (result.isFailed()) {
                searchDatasource.doNextPageSearch();
            }
        }
    }

    public void onEventMainThread(SearchEvent.Before e) {
        getIView().setVisibility(true);
        getIView().toLoading();
    }

    public void onEventMainThread(CommonChildPageEvent.BindData e) {
        getCore().log().d(TAG, "loading widget bind data");
        // BindData is handled like a new search, so a failed or empty result hides the footer
        // instead of showing the error state.
        handleResult(true);
    }

    public void onEventMainThread(SearchEvent.After e) {
        handleResult(e.isNew());
    }

    /**
     * A new search with a failed, missing or empty result hides the footer, while a failed later
     * page shows the error state that onClick retries. For example, a new page with 20 cells and a
     * next page shows waiting, and one with 0 cells is hidden.
     */
    private void handleResult(boolean isNew) {
        AbsSearchDatasource datasource = ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        BaseSearchResult result = (BaseSearchResult) datasource.getLastSearchResult();
        getIView().setVisibility(true);
        if (isNew) {
            if (result == null || result.isFailed() || !result.hasListResult()) {
                getIView().setVisibility(false);
            } else {
                if (result.getCellsCount() == 0) {
                    getIView().setVisibility(false);
                } else if (datasource.hasNextPage()) {
                    // The datasource reports another page, but this result brought no cells, so
                    // no-more is shown instead of waiting.
                    if (result.getCells() != null && !result.getCells().isEmpty()) {
                        getIView().toWaiting();
                    } else {
                        getIView().toNoMore();
                    }
                } else {
                    getIView().toNoMore();
                }
            }
        } else {
            if (result == null) {
                getIView().toError();
            } else {
                if (result.isFailed()) {
                    getIView().toError();
                } else if (datasource.hasNextPage()) {
                    if (result.getCells() != null && !result.getCells().isEmpty()) {
                        getIView().toWaiting();
                    } else {
                        getIView().toNoMore();
                    }
                } else {
                    getIView().toNoMore();
                }
            }
        }
        // This runs last, so any list footers in the result's theme bean hide the indicator
        // whatever state was chosen above.
        hideIfAnyFooterExist(result);
    }

    private void hideIfAnyFooterExist(BaseSearchResult result) {
        if (result == null)
            return;
        ResultLayoutInfoBean infoBean = result.getThemeBean();
        if (infoBean == null)
            return;
        List<String> listFooters = infoBean.listFooters;
        if (listFooters == null || listFooters.size() == 0)
            return;
        getIView().setVisibility(false);
    }
}
