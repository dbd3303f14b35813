/*
 * Supplies the search result page's loading presenter: on each screen-changed event it releases
 * its view when that view is a LoadingPageView, and a static creator builds a new instance per
 * call.
 */
package com.welteria.module.search.impl.init.page;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.loading.page.BaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;

import app.srp.page.LoadingPageView;

public class SrpPageLoadingPresenter extends BaseSrpPageLoadingPresenter {

    public SrpPageLoadingPresenter() {
    }

    @Keep
    public void onEventMainThread(CommonPageEvent.ScreenChangedEvent event) {
        if (getIView() instanceof LoadingPageView) {
            ((LoadingPageView)getIView()).release();
        }
    }

    /**
     * The Void argument is unused; every call yields a separate presenter.
     */
    public static Creator<Void, IBaseSrpPageLoadingPresenter> presenterCreator = new Creator<Void, IBaseSrpPageLoadingPresenter>() {
        @NonNull
        @Override
        public SrpPageLoadingPresenter create(Void unused) {
            return new SrpPageLoadingPresenter();
        }
    };

}
