/*
 * Drives the loading indicator at the foot of a recommendation page from the search datasource's
 * results. init subscribes to the scope datasource and to the "childPageWidget" scope, and each
 * event handler feeds handleResult. handleResult reads the last search result and picks a hidden,
 * error, no-more or waiting state. A Before event resets the indicator to visible loading, and
 * onClick retries whichever search failed. A non-empty footer list in the result's theme bean
 * hides the indicator after the state has been chosen.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

public class BaseRcmdPageLoadingPresenter extends AbsPresenter<IBaseRcmdPageLoadingView, BaseRcmdPageLoadingWidget> implements IBaseRcmdPageLoadingPresenter {

    /**
     * Runs as the last step of handleResult, so a footer hides the indicator whatever state was
     * just set; a null result or a missing theme bean leaves visibility as it was.
     */
    private void hideIfAnyFooterExist(BaseSearchResult searchResult) {
        if (searchResult == null) {
            return;
        }

        ResultLayoutInfoBean layoutBean = searchResult.getThemeBean();
        if (layoutBean == null) {
            return;
        }

        List<String> listFooters = layoutBean.listFooters;
        if (listFooters != null && listFooters.size() != 0) {
            //有footer，则隐藏loading。
            getIView().setVisibility(false);
        }
    }

    /**
     * When page config "RcmdPageBlockMode" is Boolean true, the indicator is hidden and no result
     * is read; null, false or a non-Boolean value falls through to the normal logic.
     */
    public void handleResult(boolean isNew) {
        Object pageConfig = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfig("RcmdPageBlockMode");
        if(pageConfig instanceof Boolean && (Boolean) pageConfig){
            getIView().setVisibility(false);
            return;
        }

        AbsSearchDatasource datasource = ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        // The cast expects a BaseSearchResult; a null result is handled by both branches below.
        BaseSearchResult result = (BaseSearchResult) datasource.getLastSearchResult();

        // Made visible before branching so the state calls show; in new-search mode the error and
        // zero-cell branches hide it again.
        getIView().setVisibility(true);
        if (isNew) {
            //新搜模式下，处理有搜索结果的逻辑
            if (result == null || result.isFailed() || !result.hasListResult()) {
                //没有结果/有结果但无数据/有结果但返回失败
                onNewErrorResult();
            } else if (result.getCellsCount() == 0) {
                //新搜 但有结果但无项目
                getIView().setVisibility(false);
            } else {
                //有结果并且有项目
                if (!datasource.hasNextPage() || result.getCells() == null || result.getCells().isEmpty()) {
                    // No next page, or a page with no cells, gives no-more; for example,
                    // hasNextPage true with an empty cell list still ends in toNoMore.
                    getIView().toNoMore();
                } else {
                    getIView().toWaiting();
                }
            }
        } else {
            //翻页模式下，处理搜索结果的逻辑
            if (result == null) {
                //没有结果
                getIView().toError();
            } else if (result.isFailed()) {
                //有结果但返回失败
                getIView().toError();
            } else {
                //有结果
                if (!datasource.hasNextPage() || result.getCells() == null || result.getCells().isEmpty()) {
                    // Unlike new-search mode, paging mode never hides the indicator here: a null
                    // or failed result shows error so a tap can retry through onClick, and
                    // hasListResult is not checked.
                    getIView().toNoMore();
                } else {
                    getIView().toWaiting();
                }
            }
        }

        hideIfAnyFooterExist(result);
    }

    @Override
    public void init() {
        // Attached and set to loading before any subscription, so the indicator shows loading
        // until the first search event arrives.
        getWidget().attachToContainer();
        getIView().toLoading();

        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);

        // Also receives events from the "childPageWidget" scope, besides those of the datasource
        // subscribed above.
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    /**
     * 点击时重试失败的搜索
     */
    @Override
    public void onClick() {
        // The total result's failure takes priority and restarts with doNewSearch; only when it
        // has not failed but the last result has is doNextPageSearch run; null results or no
        // failure do nothing.
        AbsSearchDatasource srpDatasource = ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        AbsSearchResult lastResult = (BaseSearchResult) srpDatasource.getLastSearchResult();
        AbsSearchResult totalResult = (BaseSearchResult) srpDatasource.getTotalSearchResult();

        if (totalResult == null || lastResult == null) {
            return;
        }

        if (totalResult.isFailed()) {
            srpDatasource.doNewSearch();
        } else if (lastResult.isFailed()) {
            srpDatasource.doNextPageSearch();
        }
    }

    /**
     * 监听搜索完成事件
     */
    public void onEventMainThread(SearchEvent.After event) {
        // The event's isNew flag selects the new-search or paging branch of handleResult.
        handleResult(event.isNew());
    }

    public void onNewErrorResult() {
        //新搜为error时本视图隐藏
        getIView().setVisibility(false);
    }

    public void onEventMainThread(SearchEvent.Before event) {
        // Undoes any hide left by a previous result before a new search starts.
        getIView().setVisibility(true);
        getIView().toLoading();
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        // BindData and SilentAfter are both judged as new searches, so an error or zero-cell
        // result hides the indicator.
        handleResult(true);
    }

    public void onEventMainThread(SearchEvent.SilentAfter event) {
        handleResult(true);
    }
}
