/*
 * Supplies the search result page's error presenter: a framework presenter subclass that releases
 * its view on each screen-changed event when that view is an ErrorPageView, plus a static creator
 * the framework can call to build fresh instances.
 */
package com.welteria.module.search.impl.init.page;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;

import app.srp.page.ErrorPageView;

public class SrpPageErrorPresenter extends BaseSrpPageErrorPresenter {

    public SrpPageErrorPresenter(){
    }

    @Keep
    public void onEventMainThread(CommonPageEvent.ScreenChangedEvent event) {
        if (getIView() instanceof ErrorPageView) {
            ((ErrorPageView)getIView()).release();
        }
    }

    /**
     * Each create call returns a new presenter; the Void argument is ignored.
     */
    public static Creator<Void, IBaseSrpPageErrorPresenter> presenterCreator = new Creator<Void, IBaseSrpPageErrorPresenter>() {
        @Override
        @NonNull
        public SrpPageErrorPresenter create(Void unused) {
            return new SrpPageErrorPresenter();
        }
    };
}
