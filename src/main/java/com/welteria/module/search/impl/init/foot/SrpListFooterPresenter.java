/*
 * Drives the footer of the search result list from search events. Before a search it shows the
 * loading state, and on a screen change it readjusts the footer height. After a new successful
 * search that returns list results, it wraps the footer height to fit. Each handler acts only when
 * the attached view is an SrpLoadingView, so any other view ignores all three events.
 */
package com.welteria.module.search.impl.init.foot;

import androidx.annotation.Keep;

import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;

import app.srp.loading.SrpLoadingView;

public class SrpListFooterPresenter extends BaseSrpLoadingPresenter {


    @Override
    @Keep
    public void onEventMainThread(SearchEvent.Before event) {

        if (getIView() instanceof SrpLoadingView){
            SrpLoadingView loadFooter = (SrpLoadingView) getIView();
            loadFooter.setVisibility(true);
            loadFooter.showLoading(event.isNew());
        }
    }

    @Keep
    public void onEventMainThread(CommonPageEvent.ScreenChangedEvent event) {
        if (getIView() instanceof SrpLoadingView) {
            SrpLoadingView loadFooter = (SrpLoadingView) getIView();
            loadFooter.adjustFooterHeight();
        }
    }

    @Override
    @Keep
    public void onEventMainThread(SearchEvent.After event) {
        if (getIView() instanceof SrpLoadingView) {
            // The base handler runs first, and only for an SrpLoadingView. The wrap step after it
            // reads the last result of the scope datasource, which may be null.
            super.onEventMainThread(event);

            // This cast assumes the widget model is a WidgetModelAdapter; any other model type
            // throws ClassCastException here.
            WidgetModelAdapter modelAdapter = (WidgetModelAdapter) getWidget().getModel();
            BaseSearchResult result = (BaseSearchResult) modelAdapter.getScopeDatasource().getLastSearchResult();

            // 新搜索成功返回列表结果时，自适应footer高度
            if (event.isNew() && result != null && !result.isFailed() && result.hasListResult()) {
                ((SrpLoadingView) getIView()).wrapFooterHeight();
            }
        }
    }

    /**
     * Public factory: each create call returns a new presenter and ignores its Void argument.
     */
    public static Creator<Void, SrpListFooterPresenter> creator = new Creator<Void, SrpListFooterPresenter>() {
        @Override
        public SrpListFooterPresenter create(Void aVoid) {
            return new SrpListFooterPresenter();
        }
    };
}
