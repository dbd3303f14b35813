/*
 * Drives the recommendation tab bar from a ViewPager's adapter. init hides the bar and subscribes
 * to widget and datasource events. When a ViewPagerReady event arrives, bindWithViewPager copies
 * the tab list from an RcmdPagerAdapter into mTabs. It then either keeps the bar hidden or sets it
 * up, shows it and swaps in custom tab views. The view later maps each TabLayout tab back to its
 * TabBean through getTabBean.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

public class BaseRcmdTabPresenter extends AbsPresenter<IBaseRcmdTabView, BaseRcmdTabWidget> implements IBaseRcmdTabPresenter {

    private static final String LOG_TAG = "BaseRcmdTabPresenter";
    public static final int MAX_FIX_NUM = 5;

    public static final Creator<Void, BaseRcmdTabPresenter> CREATOR = new Creator<Void, BaseRcmdTabPresenter>(){
        @NonNull
        @Override
        public BaseRcmdTabPresenter create(Void aVoid) {
            return new BaseRcmdTabPresenter();
        }
    };

    @Nullable
    public List<TabBean> mTabs;

    @Override
    public void init() {
        getWidget().attachToContainer();
        // The bar stays hidden until a pager with at least two tabs is bound.
        getIView().hide();
        getWidget().subscribeEvent(this);
        @SuppressWarnings("unchecked")
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model = getWidget().getModel();
        model.getInitDatasource().subscribe(this);
    }

    public void onEventMainThread(ViewPagerEvent.ViewPagerReady event){
        bindWithViewPager(event.viewPager);
    }

    public void bindWithViewPager(ViewPager viewPager) {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if(!(pagerAdapter instanceof RcmdPagerAdapter)){
            return;
        }

        List<TabBean> tabs = ((RcmdPagerAdapter) pagerAdapter).getTabs();
        mTabs = tabs;

        IBaseRcmdTabView view = getIView();

        // Zero or one tab hides the bar, but mTabs has already been updated.
        if(tabs == null || tabs.size() == 0 || tabs.size() == 1) {
            view.hide();
            return;
        }

        boolean isFull = isTabViewScrollable(tabs);
        view.setupWithViewPager(viewPager, isFull);
        view.show();
        view.replaceAllWithCustomTabs();
    }

    public boolean isTabViewScrollable(List<TabBean> tabs) {
        // More than MAX_FIX_NUM tabs makes the bar scrollable, so six tabs scroll while five stay
        // fixed.
        return tabs.size() > MAX_FIX_NUM;
    }

    private TabBean getTabBean(int index){
        // A null list or a position at or beyond the list size gives null, which the view treats
        // as a tab without a bean.
        if(mTabs != null && index < mTabs.size()){
            return mTabs.get(index);
        }
        return null;
    }

    @Override
    public TabBean getTabBean(TabLayout.Tab tab) {
        if(tab == null){
            return null;
        }
        return getTabBean(tab.getPosition());
    }

}
