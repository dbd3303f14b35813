/*
 * Shows or hides a child page's error view according to the outcome of searches on the scope
 * datasource. init subscribes the presenter to the scope datasource, to widget events and to
 * "childPageWidget" scope events. A Before event hides the view. After a new search, a list
 * refresh or a bound-data event, handleResult inspects the total search result: a null result, a
 * failed request, or a result without a list shows an error, and any other result hides it.
 * Header-height events fill mHeight, and updateHeight pushes it to the view once the view exists.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.uikit.IImmersiveSwitchProvider;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpErrorPresenter extends AbsPresenter<IBaseSrpErrorView, BaseSrpErrorWidget>
        implements IBaseSrpErrorPresenter {
    /**
     * Height for the error view; 0 means it is not known yet, and updateHeight then leaves the
     * view alone.
     */
    public int mHeight;

    @Override
    public void init() {
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    /**
     * The retry button starts a new search on the scope datasource. The Before and After events
     * that follow hide the view and then re-evaluate it.
     */
    @Override
    public void onButtonClicked() {
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().doNewSearch();
    }

    public void onEventMainThread(SearchEvent.Before before) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(SearchEvent.After after) {
        // Only After events for new searches are inspected; any other After event hides the view.
        handleResult(after.isNew());
    }

    /**
     * The null check must come first, because the later branches call methods on appResult. A
     * failure is checked before hasListResult, so a failed request shows its error and not the
     * empty-list message.
     */
    public void handleResult(boolean isNew) {
        if (isNew) {
            AbsSearchResult result = ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
            BaseSearchResult appResult = ((BaseSearchResult) result);
            if (appResult == null) {
                getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
            } else if (appResult.isFailed()) {
                //请求失败
                getWidget().attachToContainer();
                // updateHeight runs after attachToContainer and does nothing while the widget's
                // view is not created.
                updateHeight();
                getIView().setVisibility(true);
                ResultError resultError = appResult.getError();
                if (resultError.isNetError()) {
                    getIView().showNetError(resultError.toString());
                } else {
                    getIView().showProgramError(resultError.toString());
                }
                // The numeric error code is shown as well as the message, for both network and
                // program errors.
                getIView().showErrorCode(String.valueOf(resultError.getErrorCode()));
            } else if (!appResult.hasListResult()) {
                //没有商品数据
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                getIView().showNoProduct();
            } else {
                //除以上三种情况之外，都是要隐藏
                getIView().setVisibility(false);
            }
        } else {
            getIView().setVisibility(false);
        }
    }

    /**
     * A list refresh and a bound-data event are both treated as new results, so the current result
     * is always re-checked.
     */
    public void onEventMainThread(SearchEvent.RefreshList list) {
        handleResult(true);
    }

    public void onEventMainThread(CommonChildPageEvent.BindData data) {
        handleResult(true);
    }

    /**
     * The stored height is applied only when it is known and the view exists; otherwise the value
     * waits in mHeight for a later call.
     */
    public void updateHeight() {
        if (mHeight != 0) {
            if (getWidget().isViewCreated()) {
                getIView().setHeight(mHeight);
            }
        }
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        int statusBarHeight = 0;
        if (getWidget().getActivity() instanceof IImmersiveSwitchProvider &&
                ((IImmersiveSwitchProvider) getWidget().getActivity()).isImmersiveStatusBarEnabled()) {
            statusBarHeight = 0;
        } else {
            statusBarHeight = Constant.status_bar_height;
        }
        // Example: a logic screen height of 2000, a header of 300 and a status bar of 60 give
        // 1640. With the immersive status bar enabled, the status bar is not subtracted and the
        // result is 1700.
        int height = Constant.getLogicScreenHeight(getWidget().getActivity()) - event.height - statusBarHeight;
        //高度不一样，就更新一次
        boolean needUpdate = mHeight != height;
        // mHeight is stored even when the view is not ready, so a later attach in handleResult can
        // still apply it.
        mHeight = height;
        if (needUpdate) {
            updateHeight();
        }
    }
}
