/*
 * Rebuilds the list headers of the search result page from the total search result. init attaches
 * the widget and subscribes this presenter to the scope datasource and to "childPageWidget" scope
 * events. A finished search rebuilds the headers only when it is a new search, and a child page
 * data bind always rebuilds them. Each rebuild clears the headers, walks the theme's listHeaders
 * names in order and passes each mod it finds to the widget.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpListHeaderPresenter extends AbsPresenter<IBaseSrpListHeaderView, BaseSrpListHeaderWidget> implements IBaseSrpListHeaderPresenter {

    private static final String TAG = "BaseSrpListHeaderPresenter";

    @Override
    public void init() {
        getWidget().attachToContainer();
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    public void onEventMainThread(SearchEvent.After event) {
        // The search's isNew flag decides whether to rebuild, while a child page bind is always
        // treated as new.
        handleSearchResult(event.isNew());
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        handleSearchResult(true);
    }

    private void handleSearchResult(boolean isNew) {
        // A non-new search returns before clearing, so the existing headers stay on screen
        // unchanged.
        if (!isNew) { return; }
        getWidget().removeAllHeaders();

        // This reads the total search result, unlike the footer presenter, which reads the last
        // one.
        final BaseSearchResult result = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
        if (result == null) {
            getCore().log().e(TAG, "result is null when search finished");
            return;
        }
        if (result.isFailed()) { return; }

        // The theme order sets the header order; blank names and names without a mod are logged
        // and skipped.
        for (String mod : result.getThemeBean().listHeaders) {
            if (TextUtils.isEmpty(mod)) {
                getCore().log().e(TAG, "empty mod field in theme");
                continue;
            }
            final BaseTypedBean listHeader = result.getMod(mod);
            if (listHeader == null) {
                getCore().log().e(TAG, "no mod for : " + mod, false);
                continue;
            }
            getWidget().addListHeader(listHeader);
        }
    }
}
