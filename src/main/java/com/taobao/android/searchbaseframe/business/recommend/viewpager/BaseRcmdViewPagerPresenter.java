/*
 * Builds and refreshes the recommendation tab pager from search results. On a new full search
 * result it always rebuilds the pager from the result's tabs, or from default tabs when there are
 * none, then posts ViewPagerReady and jumps to the default tab. On a new silent result it rebuilds
 * only when the tab labels differ from the previous ones. mBeforeTabs holds the last tab list and
 * is shared by both paths. init must run first, because it makes the subscriptions that deliver
 * these events.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdBaseFragment;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

public class BaseRcmdViewPagerPresenter extends AbsPresenter<IBaseRcmdViewPagerView, BaseRcmdViewPagerWidget> implements IBaseRcmdViewPagerPresenter {
    private static final String TAG = "BaseRcmdViewPagerPresenter";
    public static final Creator<Void, BaseRcmdViewPagerPresenter> CREATOR = new Creator<Void, BaseRcmdViewPagerPresenter>() {
        @NonNull
        @Override
        public BaseRcmdViewPagerPresenter create(Void v) {
            return new BaseRcmdViewPagerPresenter();
        }
    };

    /**
     * Last tab list seen by either result handler; isTabsChanged compares incoming tabs against
     * it.
     */
    public List<TabBean> mBeforeTabs;

    /**
     * Returns false when no earlier tabs exist, so the first silent result never triggers a
     * rebuild. Otherwise it compares list sizes, then only showText by position: before [A,B] and
     * after [A,C] gives true, while the same labels with other fields changed gives false.
     */
    private boolean isTabsChanged(List<TabBean> tabs) {
        if (mBeforeTabs == null || mBeforeTabs.size() < 1) { //初始数据
            return false;
        }
        if (mBeforeTabs.size() != tabs.size()) {
            return true;
        }
        for (int i = 0; i < mBeforeTabs.size(); i++) {
            TabBean before = mBeforeTabs.get(i);
            TabBean after = tabs.get(i);
            if (!TextUtils.equals(before.showText, after.showText)) {
                return true;
            }
        }
        return false;//tab没变化，不用重新刷新页面
    }


    /**
     * Attaches the view first, then subscribes to the datasource's search events and to the
     * widget's own events such as ClearViewPager and ResetViewPagerState.
     */
    @Override
    public void init() {
        getWidget().attachToContainer();
        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }


    /**
     * Receives page selections forwarded by the view's page change listener; no work is done here.
     */
    @Override
    public void onPageSelected(int page) {

    }

    /**
     * The adapter exists only after setupViewPager has run, so a clear request that arrives
     * earlier is ignored.
     */
    public void onEventMainThread(ViewPagerEvent.ClearViewPager event) {
        RcmdPagerAdapter adapter = getIView().getPagerAdapter();
        if (adapter == null) {
            return;
        }
        adapter.clear();
    }

    /**
     * The adapter picks the default index, and the view switches to it without animation.
     */
    public void switchToDefaultTab() {
        RcmdPagerAdapter adapter = getIView().getPagerAdapter();
        if (adapter == null) {
            getCore().log().e(TAG, "can not find adapter");
            return;
        }
        int index = adapter.getDefaultTabIndex();
        getIView().switchTo(index);
    }

    /**
     * 接收服务器下发数据，显示tab
     */
    public void onEventMainThread(SearchEvent.After e) {
        // Results that are not new are ignored.
        if (!e.isNew()) {
            return;
        }

        // Tabs come from the datasource's total result, not from the event.
        BaseSearchResult baseSearchResult = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        if (baseSearchResult == null || baseSearchResult.isFailed()) {
            return;
        }
        //直接处理新数据源构建页面
        List<TabBean> tabs = baseSearchResult.getTabs();
        if (tabs == null || tabs.size() == 0) {
            tabs = TabBean.createDefaultTabs();
        }

        // Recorded before the rebuild so that a later silent result compares against these tabs.
        mBeforeTabs = tabs;

        getIView().setupViewPager(tabs, getWidget().getCreatorParam());
        // Posted only after the adapter is installed, so listeners receive a populated pager.
        getWidget().postEvent(ViewPagerEvent.ViewPagerReady.create(getIView().getView()));

        switchToDefaultTab();
    }

    /**
     * Scrolls the list of every attached recommendation fragment to the top, except the current
     * page's list; any exception is logged and swallowed.
     */
    public void onEventMainThread(ViewPagerEvent.ResetViewPagerState e) {
        try {
            RcmdPagerAdapter adapter = getIView().getPagerAdapter();
            if (adapter == null) {
                return;
            }
            // An empty adapter has no current fragment to compare against.
            if (adapter.getCount() < 1) {
                return;
            }
            BaseRcmdTabListWidget curWidget = adapter.getCurrentFragment().getChildPageWidget();
            List<Fragment> fragments = getWidget().getFragmentHolder().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof RcmdBaseFragment && f.isAdded()) {
                    RcmdBaseFragment baseFragment = (RcmdBaseFragment) f;
                    BaseRcmdTabListWidget fragmentWidget = baseFragment.getChildPageWidget();
                    // Compares by identity, so the visible page keeps its scroll position.
                    if (fragmentWidget != null && curWidget != fragmentWidget && fragmentWidget instanceof BaseRcmdTabListWidget) {
                        fragmentWidget.scrollToTop();
                    }
                }
            }
        } catch (Exception exception) {
            getCore().log().e(TAG, "ResetViewPagerState exception ->" + exception.getMessage());
        }
    }

    /**
     * Validates like the full-result handler, but never switches tabs. It rebuilds only on a label
     * change, yet always records the tabs: with mBeforeTabs null, nothing is built and the tabs
     * are stored.
     */
    public void onEventMainThread(SearchEvent.SilentAfter e) {
        if (!e.isNew()) {
            return;
        }

        BaseSearchResult baseSearchResult = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        if (baseSearchResult == null || baseSearchResult.isFailed()) {
            return;
        }

        List<TabBean> tabs = baseSearchResult.getTabs();
        if (tabs == null || tabs.size() == 0) {
            tabs = TabBean.createDefaultTabs();
        }

        if (isTabsChanged(tabs)) {
            getIView().setupViewPager(tabs, getWidget().getCreatorParam());
            getWidget().postEvent(ViewPagerEvent.ViewPagerReady.create(getIView().getView()));
        }

        mBeforeTabs = tabs;
    }

}
