/*
 * Keeps the footer widgets in step with the scope datasource's latest search result. init attaches
 * the widget and subscribes this presenter to datasource events and to the "childPageWidget" scope
 * events. A new search clears the footers when it starts. A finished search, a new silent search
 * or a child-page bind rebuilds them from the theme's listFooters, in list order, looked up by mod
 * name.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseRcmdListFooterPresenter extends AbsPresenter<IBaseRcmdListFooterView, BaseRcmdListFooterWidget> implements IBaseRcmdListFooterPresenter {

  private static final String TAG = "BaseRcmdListFooterPresenter";

  private void handleSearchResult() {
    // Cleared first, so repeated events never stack duplicate footers, and a null or failed result
    // leaves none.
    getWidget().removeAllFooters();
    BaseSearchResult result = ((WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult,? >>) getWidget().getModel()).getScopeDatasource().getLastSearchResult();
    if (result == null) {
      getCore().log().e(TAG, "result is null when search finished");
      return;
    }
    if (result.isFailed()) {
      return;
    }
    // Empty names, and names with no matching mod, are logged and skipped; the rest are added in
    // list order.
    for (String mod : result.getThemeBean().listFooters) {
      if (TextUtils.isEmpty(mod)) {
        getCore().log().e(TAG, "empty mod field in theme");
        continue;
      }
      BaseTypedBean listFooter = result.getMod(mod);
      if (listFooter == null) {
        getCore().log().e(TAG, "no mod for : " + mod, false);
        continue;
      }
      getWidget().addListFooter(listFooter);
    }
  }

  @Override
  public void init() {
    getWidget().attachToContainer();
    ((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().subscribe(this);
    getWidget().subscribeScopeEvent(this, "childPageWidget");
  }

  public void onEventMainThread(SearchEvent.Before event) {
    // Searches that are not new keep the current footers.
    if (!event.isNew()) {
      return;
    }

    getWidget().removeAllFooters();
  }

  public void onEventMainThread(SearchEvent.After event) {
    handleSearchResult();
  }

  public void onEventMainThread(SearchEvent.SilentAfter event) {
    // Only a new silent search rebuilds the footers; other silent searches leave them as they are.
    if (!event.isNew()) {
      return;
    }

    handleSearchResult();
  }

  public void onEventMainThread(CommonChildPageEvent.BindData event) {
    handleSearchResult();
  }

}
