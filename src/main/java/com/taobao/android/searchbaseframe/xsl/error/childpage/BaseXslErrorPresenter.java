/*
 * Shows or hides a child-page error panel based on the outcome of the scoped search datasource.
 * init subscribes the presenter to that datasource, the widget's events and the "childPageWidget"
 * scope. SearchEvent.Before hides the panel, while SearchEvent.After and
 * CommonChildPageEvent.BindData run handleResult, which picks a message through the view. mHeight
 * keeps the last computed height so the view is resized only when it changes.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseXslErrorPresenter extends AbsPresenter<IBaseXslErrorView, BaseXslErrorWidget>
        implements IBaseXslErrorPresenter {

    public int mHeight;

    /**
     * A null result shows the program-error text without attaching, resizing or an error code. A
     * failed result attaches the widget, sizes and shows the panel with a message and code. A
     * successful result, or isNew false, hides it.
     */
    public void handleResult(boolean isNew) {
        if (isNew) {
            AbsSearchResult result = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                    .getScopeDatasource().getTotalSearchResult();
            if (result == null) {
                getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
                return;
            }
            if (result.isFailed()) {
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                ResultError error = result.getError();
                if (error.isNetError()) {
                    getIView().showNetError(error.toString());
                } else if (result.getError().getErrorCode() == 9) {
                    getIView().showNoProduct();
                } else {
                    getIView().showProgramError(error.toString());
                    // In this branch the page stays visible after the text is set, like the
                    // network and no-product errors.
                    getIView().setVisibility(true);
                }
                getIView().showErrorCode(String.valueOf(error.getErrorCode()));
            } else {
                getIView().setVisibility(false);
            }

        } else {
            getIView().setVisibility(false);
        }
    }

    @Override
    public void init() {
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    public void onEventMainThread(SearchEvent.After event) {
        handleResult(event.isNew());
        updateHeight();
    }

    /**
     * For example, a logic height of 2000 minus a status bar of 60 gives 1940, which is pushed
     * only if it differs from mHeight and the view exists. mHeight is stored either way, so a
     * repeat call with 1940 won't push it even after the view appears.
     */
    public void updateHeight() {
        int barHeight = Constant.status_bar_height;
        int newHeight = Constant.getLogicScreenHeight(getWidget().getActivity()) - barHeight;
        boolean needUpdate = mHeight != newHeight;
        mHeight = newHeight;
        if (needUpdate && mHeight != 0 && getWidget().isViewCreated()) {
            getIView().setHeight(mHeight);
        }
    }

    public void onEventMainThread(SearchEvent.Before event) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        handleResult(true);
    }
}
