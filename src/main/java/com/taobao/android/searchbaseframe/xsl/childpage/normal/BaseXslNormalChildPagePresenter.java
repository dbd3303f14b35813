/*
 * Decides, on each data bind, whether the child page's scope datasource must request its first
 * page or whether loaded results can be bound to the list. init builds the view and list widget
 * and announces the widget. bindData calls tryRequestOrBind, which either requests the first page
 * or posts BindData, guarded by mHasBind. onTabChanged only sets mTabRetry, so the next bindData
 * also re-requests when the total result failed. The page flag XslPageConfig_PreventRequest
 * chooses between posting RequestDatasourceData and letting the datasource run doNewSearch once JS
 * params are ready.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;

public class BaseXslNormalChildPagePresenter extends AbsPresenter<IBaseXslNormalChildPageView, BaseXslNormalChildPageWidget>
        implements IBaseXslNormalChildPagePresenter {
    private static final String LOG_TAG = "BaseXslNormalChildPagePresenter";
    /**
     * Set when results are bound or a request is started; it blocks repeated BindData events and
     * repeated prevented requests, and nothing in this class resets it.
     */
    private boolean mHasBind = false;
    /**
     * Set by onTabChanged and cleared by the next bindData that consumes it.
     */
    private boolean mTabRetry = false;

    @Override
    public void bindData() {
        // Assumes the scope datasource is an XslDatasource; the cast fails otherwise.
        final XslDatasource datasource = (XslDatasource) getWidget().getModel().getScopeDatasource();
        tryRequestOrBind(datasource);

        if(mTabRetry) {
            mTabRetry = false;

            // Returns when the scope datasource is the initial one, so the retry only applies to
            // child pages that own a separate datasource.
            if(!(getWidget().getModel().getScopeDatasource() != getWidget().getModel().getInitDatasource())){
                return;
            }
            // A first search that is not done was already requested by tryRequestOrBind above, so
            // there is nothing to retry yet.
            if(!datasource.isFirstSearchDone()){
                return;
            }

            XslSearchResult result = datasource.getTotalSearchResult();
            // A null or successful total result means nothing to retry.
            if(result != null && result.isFailed()){
                requestFirstPageData(datasource);
            }
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        // Destroys the scope datasource after the base teardown.
        getWidget().destroyDs();
    }

    @Override
    public void init() {
        // The view must exist first, because createListWidget uses getView as the list container.
        getWidget().ensureView();
        getWidget().createListWidget();
        getWidget().postEvent(
                CommonChildPageEvent.ChildPageWidgetCreate.create((BaseSrpWidget) getWidget()));

    }


    @Override
    public void onTabChanged() {
        mTabRetry = true;
    }

    /**
     * If the first search is not done, this requests it. Once it is done, BindData goes to the
     * childPageWidget scope only while mHasBind is still false. The doNewSearch path may already
     * have set mHasBind, in which case nothing is posted.
     */
    private void tryRequestOrBind(final XslDatasource datasource) {
        if (!datasource.isFirstSearchDone()) {
            requestFirstPageData(datasource);
        } else {
            if (mHasBind) {
                return;
            }

            mHasBind = true;
            getWidget().postScopeEvent(
                    CommonChildPageEvent.BindData.create(),
                    "childPageWidget");
        }
    }

    private void requestFirstPageData(XslDatasource datasource) {
        // Reads the flag from page config, defaulting to false.
        final boolean preventRequest = getWidget().getModel().getPageModel().getPageConfigBool("XslPageConfig_PreventRequest", false);
        if (preventRequest) {
            if (mHasBind) {
                return;
            }
            // While a JS request is already fired or a task is running, this only logs, so at most
            // one RequestDatasourceData is sent per fired request.
            if (datasource.isJsRequestEventFired() || datasource.isTaskRunning()) {
                getCore().log().e(LOG_TAG, "BindData in childPage while (datasource.isJsRequestEventFired() == true)");
                return;
            }
            requestJsRequest(datasource);
            mHasBind = true;
        } else {
            // Without params, mHasBind stays false, so a later bindData can try again once params
            // arrive.
            if (datasource.isJsParamReady()) {
                mHasBind = true;
                datasource.doNewSearch();
            } else {
                requestJsParams(datasource);
            }
        }
    }

    private void requestJsParams(XslDatasource datasource) {
        getWidget().postEvent(XslChildPageEvent.RequestDatasourceParams.create(datasource.getCurrentTabIndex()));
    }

    private void requestJsRequest(XslDatasource datasource) {
        // The page is fixed at 1 because only first-page data is requested here.
        getWidget().postEvent(XslChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), 1));
    }
}
