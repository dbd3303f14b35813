package com.taobao.android.searchbaseframe.business.srp.tab;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.event.ViewPagerEvent;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

/**
 * Shows the tab bar once the pager is ready with at least two tabs; with more than MAX_FIX_NUM
 * tabs the bar scrolls.
 */
public class BaseSrpTabPresenter extends AbsPresenter<IBaseSrpTabView, BaseSrpTabWidget> implements IBaseSrpTabPresenter {
    /**
     * Up to 5 tabs share the bar's width in fixed mode. From 6 tabs on, the bar scrolls: 5 tabs
     * are fixed, 6 scroll.
     */
    public static final int MAX_FIX_NUM = 5;

    private List<TabBean> mTabs;

    @Override
    public void init() {
        getWidget().attachToContainer();
        // Hidden from the start, so no empty bar shows before the pager reports ready.
        getIView().hide();
        // Listens on the page scope and on its own bus, so ViewPagerReady reaches it on either
        // one.
        getWidget().subscribeScopeEvent(this, "udrRsltPg");
        getWidget().subscribeEvent(this);
    }

    public void onEventMainThread(ViewPagerEvent.ViewPagerReady event) {
        bindWithViewPager(event.viewPager);
    }

    public void bindWithViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // Only a SearchPagerAdapter exposes tabs; with any other adapter the bar is left as it is.
        if (!(adapter instanceof SearchPagerAdapter)) {
            return;
        }
        mTabs = ((SearchPagerAdapter) adapter).getTabs();
        // With null, empty or one-tab lists the bar stays hidden, since a single tab has nothing
        // to switch to.
        if (mTabs == null || mTabs.size() <= 1) {
            getIView().hide();
            return;
        }
        getIView().setupWithViewPager(viewPager, mTabs.size() > MAX_FIX_NUM);
        getIView().show();
    }

    @Override
    public TabBean getTabBean(int position) {
        // Returns null instead of throwing when position is out of range or before any pager has
        // been bound.
        return mTabs != null && position >= 0 && position < mTabs.size() ? mTabs.get(position) : null;
    }
}
