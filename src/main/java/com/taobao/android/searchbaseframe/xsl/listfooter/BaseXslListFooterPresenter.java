/*
 * Keeps the list footers in step with search results. On init it attaches the widget and
 * subscribes to the scope datasource and to child-page scope events. A new search's Before event
 * clears the footers. Both After and child-page BindData rebuild them: the ids in the last
 * result's layout footer list are looked up as mods and handed to the widget.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;

public class BaseXslListFooterPresenter extends AbsPresenter<IBaseXslListFooterView, BaseXslListFooterWidget>
    implements IBaseXslListFooterPresenter {

    private static final String TAG = "BaseXslListFooterPresenter";

    @Override
    public void init() {
        getWidget().attachToContainer();
        ((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().subscribe(this);
        // 注册子页面的事件
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    public void onEventMainThread(SearchEvent.Before beforeEvent) {
        // Only a new search clears the footers here; any other Before event keeps the current
        // footers until After rebuilds them.
        if (!beforeEvent.isNew()) {
            return;
        }
        getWidget().removeAllFooters();
    }

    public void onEventMainThread(SearchEvent.After afterEvent) {
        handleSearchResult();
    }

    public void onEventMainThread(CommonChildPageEvent.BindData bindData) {
        handleSearchResult();
    }

    /**
     * 请求完成后，拿到列表块的配置信息，并构件对应的 list footer mod。
     */
    private void handleSearchResult() {
        // Clearing first means repeated After or BindData events replace the footers rather than
        // add duplicates.
        getWidget().removeAllFooters();

        XslSearchResult result =
            (XslSearchResult)((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().getLastSearchResult();
        if (result == null) {
            getCore().log().e(TAG, "result is null when search finished");
            return;
        }
        // A failed result leaves the footer area empty, since it was just cleared.
        if (result.isFailed()) {
            return;
        }

        // Footers are added in the order of the layout ids; a blank id, or an id with no matching
        // mod, is logged and skipped without stopping the rest.
        for (String id : result.getLayoutInfo().listFooters) {
            if (TextUtils.isEmpty(id)) {
                getCore().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean modData = result.getMod(id);
            if (modData == null) {
                getCore().log().e(TAG, "no mod for : " + id, false);
                continue;
            }
            getWidget().addListFooter(modData);
        }
    }
}
