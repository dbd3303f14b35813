/*
 * Keeps the tab bar and the child pages in step with search results. On each new result, normal or
 * silent, from the init datasource, it rebuilds the tab widget, destroys every cached child page
 * and resets the pager's page count. Child list widgets are created lazily when the adapter
 * instantiates a page, and they are cached by tab index. Tab switches reported by the adapter
 * update mCurrentTabIndex, point the page model at the selected page's datasource, and bind that
 * page's data on its first visit.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.util.SparseArray;
import android.view.View;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;

public class RcmdXslViewPagerPresenter extends AbsPresenter<RcmdXslViewPagerView, RcmdXSLViewPagerWidget> {

    /**
     * Cache of child list widgets keyed by tab index. It is cleared only in loadChildPage.
     */
    private SparseArray<BaseRcmdTabListWidget> mChildPages = new SparseArray<>();
    private boolean mTabSetted = false;

    /**
     * -1 means no tab has been selected yet. The first setPrimaryItem therefore always counts as a
     * change, and until then getCurrentXslList returns null.
     */
    private int mCurrentTabIndex = -1;
    @Override
    public void init() {
        getWidget().attachToContainer();
        // Subscribing both the datasource and the widget is what routes the onEventMainThread
        // overloads below to this presenter.
        getWidget().getModel().getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }


    public void onEventMainThread(SearchEvent.After event) {
        // Results that are not new leave the existing tabs and pages untouched.
        if (!event.isNew()) {
            return;
        }
        loadChildPage();
    }

    public void onEventMainThread(SearchEvent.SilentAfter event) {
        if (!event.isNew()) {
            return;
        }
        loadChildPage();
    }

    private void loadChildPage() {
        BaseSearchResult result = getWidget().getModel().getInitDatasource().getLastSearchResult();
        if (result == null || result.isFailed()) {
            // 首先请求失败，不需要处理
            return;
        }
        // Stays 1 when the result has no "tab" module or the tab widget can't be created. That
        // single page is tab 0, which uses the parent model.
        int count = 1;
        IRcmdXslTabWidget oldTab = getWidget().getTabWidget();
        if (oldTab != null) {
            oldTab.destroyAndRemoveFromParent();
        }
        BaseTypedBean tabInfo = result.getMod("tab");
        if (tabInfo != null) {
            IRcmdXslTabWidget widget = getWidget().createTabWidget(tabInfo);
            if (widget != null) {
                widget.attachToContainer();
                widget.bindWithData(tabInfo);
                widget.bindWithViewPager(getIView().getViewPager());
                count = widget.getCount();
            }
        }
        // The old pages must be destroyed and dropped before setPageCount replaces their
        // containers. Otherwise ensureChildPageView would return stale widgets from the cache.
        for (int i = 0; i < mChildPages.size(); i++) {
            mChildPages.valueAt(i).destroyAndRemoveFromParent();
        }
        mChildPages.clear();
        getIView().setPageCount(count, 0);
    }


    public View ensureChildPageView(int tabIndex) {
        if (mChildPages.get(tabIndex) != null) {
            return mChildPages.get(tabIndex).getView();
        }
        BaseRcmdTabListWidget widget = getWidget().createChildPageWidget(tabIndex != 0, tabIndex);
        widget.ensureView();
        mChildPages.put(tabIndex, widget);
        // mCurrentTabIndex is not reset on rebuild. If it was already 0, the later
        // onTabChangedTo(0) is a no-op, so the page for the current tab is bound here instead.
        if (mCurrentTabIndex == tabIndex) {
            widget.onTabChanged();
            if (!widget.isHasBind()) {
                widget.bindDataWithChild();
            }
        }
        return widget.getView();
    }

    public IBaseListWidget getCurrentXslList() {
        if (mCurrentTabIndex < 0) {
            return null;
        }
        return mChildPages.get(mCurrentTabIndex);
    }

    public void onTabChangedTo(int index) {
        // ViewPager reports its primary item on every populate pass. This check makes repeat
        // reports for the same index do nothing.
        if (mCurrentTabIndex != index) {
            getWidget().postEvent(XslChildPageEvent.TabChanged.create(
                    "old"
                    , mCurrentTabIndex
                    , "new"
                    , index
            ));

            // The event posted above carries the old index, which is -1 on the first selection.
            mCurrentTabIndex = index;

            BaseRcmdTabListWidget widget = mChildPages.get(index);

            // 需要把当前隐藏控件下的的数据源切换到可见控件下的数据源
            getWidget().getModel().getPageModel().setCurrentDatasource(widget.getModel().getScopeDatasource());
            // isHasBind makes the data bind happen only on the first visit to a page, while
            // onTabChanged runs on every switch.
            widget.onTabChanged();
            if (!widget.isHasBind()) {
                widget.bindDataWithChild();
            }
        }
    }
}
