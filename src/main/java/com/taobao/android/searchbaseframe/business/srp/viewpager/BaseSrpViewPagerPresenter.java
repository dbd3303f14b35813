/*
 * Builds the search result pager once the first new, successful search result arrives, and lets an
 * event clear it later. init attaches the widget and subscribes this presenter both to the page's
 * initial datasource and to the widget's events. The first new result that is present and not
 * failed supplies the tabs. The presenter then drops its datasource subscription, sets up the
 * pager, announces it and jumps to the default tab.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.event.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

public class BaseSrpViewPagerPresenter
        extends AbsPresenter<IBaseSrpViewPagerView, BaseSrpViewPagerWidget>
        implements IBaseSrpViewPagerPresenter {
    private static final String TAG = "BaseSrpViewPagerPresenter";

    /**
     * Factory that takes no input; BaseSrpViewPagerWidget reaches it through its P_CREATOR field
     * when it needs a presenter.
     */
    public static final Creator<Void, BaseSrpViewPagerPresenter> CREATOR = new Creator<Void, BaseSrpViewPagerPresenter>()
    {
        @NonNull
        @Override
        public BaseSrpViewPagerPresenter create(final Void param) {
            return new BaseSrpViewPagerPresenter();
        }
    };

    public BaseSrpViewPagerPresenter()
    {
    }

    @Override
    public void init() {
        getWidget().attachToContainer();
        // Subscribing to the datasource is what delivers SearchEvent.After to this presenter; the
        // subscription ends once the pager has been built.
        getWidget().getModel().getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    /**
     * 清理viewPager的pagerAdapter
     */
    public void onEventMainThread(ViewPagerEvent.ClearViewPager event)
    {
        SearchPagerAdapter pagerAdapter = getIView().getPagerAdapter();
        // No adapter exists until setupViewPager has run, so a clear request that arrives earlier
        // does nothing.
        if(pagerAdapter == null)
        {
            return;
        }
        pagerAdapter.clear();
    }

    public void switchToDefaultTab() {
        SearchPagerAdapter pagerAdapter = getIView().getPagerAdapter();
        if(pagerAdapter == null)
        {
            getCore().log().e(TAG, "can not find adapter");
            return;
        }
        // The index comes from the adapter's default tab, which is the last tab flagged selected
        // or else the first tab, and is -1 when the adapter has none.
        getIView().switchTo(pagerAdapter.getDefaultTabIndex());
    }

    public void onEventMainThread(SearchEvent.After event) {
        // Only a new search may build the pager; results for any other kind of search are ignored.
        if(!event.isNew())
        {
            return;
        }
        BaseSearchDatasource<? extends BaseSearchResult, ?> initDatasource = getWidget().getModel().getInitDatasource();
        BaseSearchResult searchResult = (BaseSearchResult) initDatasource.getTotalSearchResult();
        // A missing or failed result returns while the presenter is still subscribed, so a later
        // search can still build the pager.
        if(searchResult == null)
        {
            return;
        }
        if(searchResult.isFailed())
        {
            return;
        }
        List<TabBean>tabs = searchResult.getTabs();
        // An absent or empty tab list is replaced by the default tabs before the pager is set up.
        if(tabs == null || tabs.size() == 0)
        {
            tabs = TabBean.createDefaultTabs();
        }

        // Unsubscribing here means later searches on this datasource no longer rebuild the pager,
        // so it is built at most once per subscription.
        getWidget().getModel().getInitDatasource().unsubscribe(this);

        getIView().setupViewPager(tabs, getWidget().getCreatorParam());

        // ViewPagerReady is posted after setupViewPager, so listeners receive a view that already
        // has its adapter; it goes to the page's scope, where the header's tab bar listens.
        getWidget().postScopeEvent(ViewPagerEvent.ViewPagerReady.create(getIView().getView()), "udrRsltPg");

        // This comes last because the adapter only knows its tabs, and so the default tab's index,
        // after setupViewPager has filled it.
        switchToDefaultTab();
    }
}
