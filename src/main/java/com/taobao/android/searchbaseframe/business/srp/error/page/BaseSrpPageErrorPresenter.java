/*
 * Page-level error presenter. It listens to the init datasource and widget events, but reads
 * results from the scope datasource. Before hides the view. A new After result that is null or
 * failed attaches the widget, applies the stored height and shows the error. A successful result
 * hides the view and unsubscribes from the init datasource, so that datasource's later searches no
 * longer reach this presenter. Unlike the child-page presenter, it has no empty-list case.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpPageErrorPresenter extends AbsPresenter<IBaseSrpPageErrorView, BaseSrpPageErrorWidget>
        implements IBaseSrpPageErrorPresenter {
    public int mHeight;


    @Override
    public void init() {
        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    /**
     * Retry searches on the scope datasource, not on the init datasource subscribed in init.
     */
    @Override
    public void onButtonClicked() {
        ((WidgetModelAdapter) getWidget()
                .getModel()).getScopeDatasource().doNewSearch();
    }

    public void onEventMainThread(SearchEvent.Before before) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(SearchEvent.After after) {
        // After events that are not new leave the view as Before set it, which is hidden.
        if (after.isNew()) {
            AbsSearchResult result = ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
            BaseSearchResult appResult = ((BaseSearchResult) result);
            // A null result here is handled like a failure: the widget is attached and sized
            // before the message is shown.
            if (appResult == null) {
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
            } else if (appResult.isFailed()) {
                //请求失败
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                ResultError resultError = appResult.getError();
                if (resultError.isNetError()) {
                    getIView().showNetError(resultError.toString());
                } else {
                    getIView().showProgramError(resultError.toString());
                }
                getIView().showErrorCode(String.valueOf(resultError.getErrorCode()));
            } else {
                getIView().setVisibility(false);
                ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
            }
        }
    }


    public void updateHeight() {
        if (mHeight != 0) {
            if (getWidget().isViewCreated()) {
                getIView().setHeight(mHeight);
            }
        }
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        // The status bar is always subtracted here. Example: a screen height of 2000, a header of
        // 300 and a status bar of 60 give 1640.
        int height = Constant.getLogicScreenHeight(getWidget().getActivity())
                - event.height
                - Constant.status_bar_height;
        //高度不一样，就更新一次
        boolean needUpdate = mHeight != height;
        // The new height is stored even when it is unchanged or the view is missing, so
        // updateHeight can apply it later.
        mHeight = height;
        if (needUpdate) {
            updateHeight();
        }
    }
}
