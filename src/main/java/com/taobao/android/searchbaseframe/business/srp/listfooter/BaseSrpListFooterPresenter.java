/*
 * Rebuilds the list footers of the search result page from the latest search result. init attaches
 * the widget, then subscribes this presenter to the scope datasource and to scope events named
 * "childPageWidget". The start of a new search clears the footers. A finished search or a child
 * page data bind rebuilds them. A rebuild walks the theme's listFooters names in order, looks up
 * each mod in the last search result and hands each mod it finds to the widget.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpListFooterPresenter extends AbsPresenter<IBaseSrpListFooterView, BaseSrpListFooterWidget> implements IBaseSrpListFooterPresenter{

    private static final String TAG = "BaseSrpListFooterPresenter";

    @Override
    public void init() {
        getWidget().attachToContainer();
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    public void onEventMainThread(SearchEvent.Before event) {
        // Only a new search clears early; any other search keeps its current footers until the
        // After event rebuilds them.
        if (!event.isNew()) { return; }
        getWidget().removeAllFooters();
    }

    public void onEventMainThread(SearchEvent.After event) {
        handleSearchResult();
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        handleSearchResult();
    }

    private void handleSearchResult() {
        // Clearing comes first, so a null or failed result leaves no stale footers and repeated
        // events never stack duplicates.
        getWidget().removeAllFooters();

        // This reads the last search result, whereas the header presenter reads the total search
        // result.
        final BaseSearchResult result = getWidget().getModel().getScopeDatasource().getLastSearchResult();
        if (result == null) {
            getCore().log().e(TAG, "result is null when search finished");
            return;
        }
        if (result.isFailed()) { return; }

        // The order of names in the theme sets the footer order; blank names and names without a
        // mod are logged and skipped.
        for (String mod : result.getThemeBean().listFooters) {
            if (TextUtils.isEmpty(mod)) {
                getCore().log().e(TAG, "empty mod field in theme");
                continue;
            }
            final BaseTypedBean listFooter = result.getMod(mod);
            if (listFooter == null) {
                getCore().log().e(TAG, "no mod for : " + mod, false);
                continue;
            }
            getWidget().addListFooter(listFooter);
        }
    }
}
