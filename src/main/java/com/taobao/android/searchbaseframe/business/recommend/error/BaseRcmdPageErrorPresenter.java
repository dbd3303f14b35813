/*
 * Shows or hides the recommendation page's error view around each search. init subscribes the
 * presenter both to the init datasource and to widget events. A Before event hides the view. An
 * After event for a new search reads the scope datasource's total result: a missing or failed
 * result attaches the widget and shows an error, while a successful one hides the view and drops
 * the init datasource subscription. The retry button starts a new search on the scope datasource.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseRcmdPageErrorPresenter extends AbsPresenter<IBaseRcmdPageErrorView, BaseRcmdPageErrorWidget> implements IBaseRcmdPageErrorPresenter {
    @Override
    public void init() {
        getWidget().getModel().getInitDatasource().subscribe(BaseRcmdPageErrorPresenter.this);
        BaseRcmdPageErrorPresenter.this.getWidget().subscribeEvent(BaseRcmdPageErrorPresenter.this);
    }

    @Override
    public void onButtonClicked() {
        BaseRcmdPageErrorPresenter.this.getWidget().getModel().getScopeDatasource().doNewSearch();
    }

    public void onEventMainThread(SearchEvent.Before beforeEvent) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(SearchEvent.After afterEvent) {
        // After events that are not new leave the view as it is.
        if (afterEvent.isNew()) {
            BaseSearchResult total = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
            // A null total counts as a program error with a fixed message; the widget is attached
            // before the view is made visible.
            if (total == null) {
                BaseRcmdPageErrorPresenter.this.getWidget().attachToContainer();
                BaseRcmdPageErrorPresenter.this.getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
                return;
            }
            if (total.isFailed()) {
                BaseRcmdPageErrorPresenter.this.getWidget().attachToContainer();
                BaseRcmdPageErrorPresenter.this.getIView().setVisibility(true);
                ResultError error = total.getError();
                // isNetError picks the net or the program message; the error code is shown in
                // either case.
                if (error.isNetError()) {
                    BaseRcmdPageErrorPresenter.this.getIView().showNetError(error.toString());
                } else {
                    BaseRcmdPageErrorPresenter.this.getIView().showProgramError(error.toString());
                }
                BaseRcmdPageErrorPresenter.this.getIView().showErrorCode(String.valueOf(error.getErrorCode()));
            } else {
                BaseRcmdPageErrorPresenter.this.getIView().setVisibility(false);
                BaseRcmdPageErrorPresenter.this.getWidget().getModel().getInitDatasource().unsubscribe(BaseRcmdPageErrorPresenter.this);
            }
        }
    }
}
