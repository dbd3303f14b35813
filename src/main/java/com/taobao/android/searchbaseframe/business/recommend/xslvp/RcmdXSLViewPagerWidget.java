/*
 * Hosts a set of recommendation list pages under a tab bar. It builds the tab widget from a module
 * bean and one list widget per tab index, and puts each into a container that the view owns. The
 * presenter decides when these factory methods run. The tab widget is kept in mWidget, and child
 * pages that need their own model read their per-tab request parameters from it. Scroll callbacks
 * from every child list are forwarded to one listener registered from outside.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.RcmdBaseDatasource;
import com.taobao.android.searchbaseframe.widget.AddRemoveViewSetter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RcmdXSLViewPagerWidget extends BaseSrpWidget<View, RcmdXslViewPagerView, RcmdXslViewPagerPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> {

    public RcmdXSLViewPagerWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, holder, model, container, setter);
    }

    /**
     * The presenter passes needOwnModel as tabIndex != 0. Tab 0 therefore reuses the parent model,
     * while tab 2, for example, gets a new model created under the key "2". The container lookup
     * is a list index into the view's wrappers, so tabIndex must be below the last count given to
     * setPageCount.
     */
    public BaseRcmdTabListWidget createChildPageWidget(boolean needOwnModel, int tabIndex) {
        BaseSrpParamPack param = getCreatorParam();
        param.container = getIView().getChildPageContainer(tabIndex);

        // The no-op setter leaves attaching the page view to the pager adapter, which adds it to
        // its wrapper in instantiateItem.
        param.setter = new NoOpViewSetter();
        if (needOwnModel) {
            // 非首页，则需要单独加载自己的数据；首页由父model已经加载，所以直接用父model
            param.modelAdapter = getModel().getModelCreator()
                    .createWidgetModel(String.valueOf(tabIndex));


            IRcmdXslTabWidget tabWidget = getTabWidget();
            // With no tab widget there are no biz params. requestParams may also return null,
            // which the next check handles.
            Map<String, String> bizs = tabWidget == null ? new HashMap<String, String>() : tabWidget.requestParams(tabIndex);
            if (bizs != null) {
                Iterator<Map.Entry<String, String>> iterator = bizs.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> item = iterator.next();
                    ((RcmdBaseDatasource) param.modelAdapter.getScopeDatasource()).setBizParam(item.getKey(), item.getValue());
                }
            }

        }
        BaseRcmdTabListWidget childPageWidget = (BaseRcmdTabListWidget) getCore().factory().rcmd().tabListWidget
                .create(param);

        // Only onScrolled is forwarded. mListEventListener is read when each event fires, so a
        // listener registered after the pages exist still receives scrolls.
        childPageWidget.addEventListener(new PartnerRecyclerView.ListEventListener() {
            @Override
            public void onScrolled() {
                if (null != mListEventListener) {
                    mListEventListener.onScrolled();
                }
            }

            @Override
            public void onScrollAfterTriggerOffset(int offset) {

            }

            @Override
            public void onScrollBeforeTriggerOffset() {

            }

            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScrollStop() {

            }

            @Override
            public void onLoadNextPage() {

            }

            @Override
            public void onLastVisibleItemPositionChanged(int dataIndex) {

            }
        });
        return childPageWidget;
    }

    @Override
    public String getLogTag() {
        return "RcmdXSLViewPagerWidget";
    }

    /**
     * Updated only when a created widget is an IRcmdXslTabWidget, so a failed creation leaves the
     * previous value here.
     */
    private IRcmdXslTabWidget mWidget;

    public IRcmdXslTabWidget createTabWidget(BaseTypedBean mod) {
        BaseSrpParamPack param = getCreatorParam();
        param.container = getIView().getTabContainer();
        // The cast holds because getTabContainer returns a FrameLayout.
        param.setter = new AddRemoveViewSetter((FrameLayout) param.container);
        // The module factory picks the widget class from the runtime class of the bean.
        IViewWidget widget = getCore().modFactory().create(mod.getClass(), param);
        if (widget instanceof IRcmdXslTabWidget) {
            mWidget = (IRcmdXslTabWidget) widget;
            return mWidget;
        } else {
            // The caller receives null, and the presenter then falls back to a single page.
            getCore().log().e(getLogTag(), "Tab must be a IRcmdXslTabWidget");
        }
        return null;
    }

    public IBaseListWidget getCurrentXslList() {
        return getPresenter().getCurrentXslList();
    }

    public IRcmdXslTabWidget getTabWidget() {
        return mWidget;
    }

    /**
     * Holds only one listener; each call to registerXslScrollListener replaces the previous one.
     */
    private PartnerRecyclerView.ListEventListener mListEventListener;

    /**
     * 设置对外的事件回调
     *
     */
    public void registerXslScrollListener(PartnerRecyclerView.ListEventListener listener){
        mListEventListener = listener;
    }

    @Override
    public RcmdXslViewPagerPresenter createIPresenter() {
        return new RcmdXslViewPagerPresenter();
    }

    @Override
    public RcmdXslViewPagerView createIView() {
        return new RcmdXslViewPagerView();
    }

}
