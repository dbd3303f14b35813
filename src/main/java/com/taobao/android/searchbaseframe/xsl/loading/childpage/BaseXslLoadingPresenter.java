/*
 * Drives the footer loading indicator of an XSL child page from search events. init attaches the
 * widget, subscribes to the scope datasource and the "childPageWidget" scope events, and starts
 * hidden. Each search event then sets the view's visibility and its loading, waiting, no-more or
 * error state from the datasource's last result. A click on the view retries a failed request,
 * either directly on the datasource or through an event when the page config prevents direct
 * requests.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;

import java.util.List;

public class BaseXslLoadingPresenter extends
        AbsPresenter<IBaseXslLoadingView, BaseXslLoadingWidget> implements
        IBaseXslLoadingPresenter {
    private static final String TAG = "BaseXslLoadingPresenter";

    /**
     * The view is made visible first, and the branches below may hide it again. For a new search
     * it stays hidden unless the last result succeeded with list data; zero cells hides it too. It
     * then shows no-more when there is no next page or the cell list is empty, and waiting
     * otherwise. For a page load, a missing or failed result shows error. Waiting needs both a
     * next page and non-empty cells; anything else shows no-more.
     */
    private void handleResult(boolean isNew) {
        XslDatasource datasource = (XslDatasource) getWidget().getModel().getScopeDatasource();
        BaseSearchResult lastSearchResult = (BaseSearchResult) datasource.getLastSearchResult();
        getIView().setVisibility(true);
        if (isNew) {
            if (lastSearchResult != null && !lastSearchResult.isFailed() && lastSearchResult.hasListResult()) {
                if (lastSearchResult.getCellsCount() == 0) {
                    getIView().setVisibility(false);
                } else if (!datasource.hasNextPage() || lastSearchResult.getCells() == null || lastSearchResult.getCells().isEmpty()) {
                    getIView().toNoMore();
                } else {
                    getIView().toWaiting();
                }
            } else {
                getIView().setVisibility(false);
            }
        } else {
            if (lastSearchResult == null) {
                getIView().toError();
            } else if (lastSearchResult.isFailed()) {
                getIView().toError();
            } else if (datasource.hasNextPage() && lastSearchResult.getCells() != null && !lastSearchResult.getCells().isEmpty()) {
                getIView().toWaiting();
            } else {
                getIView().toNoMore();
            }
        }
        // Runs last so that a result with list footers hides the indicator whatever state was
        // chosen above.
        hideIfAnyFooterExist(lastSearchResult);
    }

    /**
     * Casts the result to XslSearchResult. A null result, null layout info or empty footer list
     * leaves visibility as it is.
     */
    private void hideIfAnyFooterExist(BaseSearchResult result) {
        if (result == null) {
            return;
        }
        XslLayoutInfo xslLayoutInfo = ((XslSearchResult)result).getLayoutInfo();
        if (xslLayoutInfo == null) {
            return;
        }
        List<String> listFooters = xslLayoutInfo.listFooters;
        if (listFooters != null && listFooters.size() != 0) {
            getIView().setVisibility(false);
        }
    }

    /**
     * The view is attached and put into loading text but kept hidden until a search event decides
     * what to show.
     */
    @Override
    public void init() {
        this.getWidget().attachToContainer();
        getIView().toLoading();
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
        getIView().setVisibility(false);
    }

    /**
     * Only retries when something failed; if both results succeeded, or either is null, the click
     * does nothing. A failed total result restarts the search from scratch (page 1). Otherwise a
     * failed last result loads the next page.
     */
    @Override
    public void onClick() {
        XslDatasource datasource = (XslDatasource) getWidget().getModel().getScopeDatasource();
        BaseSearchResult lastSearchResult = (BaseSearchResult) datasource.getLastSearchResult();
        BaseSearchResult totalSearchResult = (BaseSearchResult) datasource.getTotalSearchResult();
        if (totalSearchResult == null || lastSearchResult == null) {
            return;
        }
        // When XslPageConfig_PreventRequest is on, no search is started here. A
        // RequestDatasourceData event carries the current tab index and the page instead, and the
        // return skips the direct searches.
        if (getWidget().getModel().getPageModel().getPageConfigBool("XslPageConfig_PreventRequest", false)) {
            if (totalSearchResult.isFailed()) {
                getWidget().postEvent(XslChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), 1));
            } else if (lastSearchResult.isFailed()) {
                getWidget().postEvent(XslChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), datasource.getNextPage()));
            }
            return;
        }
        if (totalSearchResult.isFailed()) {
            datasource.doNewSearch();
        } else if (lastSearchResult.isFailed()) {
            datasource.doNextPageSearch();
        }
    }

    public void onEventMainThread(SearchEvent.After after) {
            handleResult(after.isNew());
    }

    /**
     * Partial results are always handled as a page load, never as a new search.
     */
    public void onEventMainThread(SearchEvent.PartialAfter after) {
        handleResult(false);
    }

    /**
     * A new search after the first one has finished hides the indicator. The first search, or any
     * page load, shows it in the loading state.
     */
    public void onEventMainThread(SearchEvent.Before before) {
        if (((XslDatasource) getWidget().getModel().getScopeDatasource()).isFirstSearchDone() && before.isNew()) {
            getIView().setVisibility(false);
        } else {
            getIView().setVisibility(true);
            getIView().toLoading();
        }
    }

    /**
     * Binding data to the child page is handled like a completed new search.
     */
    public void onEventMainThread(CommonChildPageEvent.BindData bindData) {
        getCore().log().d(TAG, "loading widget bind data");
        handleResult(true);
    }
}
