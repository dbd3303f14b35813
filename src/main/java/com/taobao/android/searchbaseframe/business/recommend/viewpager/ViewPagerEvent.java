/*
 * Event types exchanged through the widget's event posting and subscriptions. ClearViewPager,
 * ResetViewPagerState and TabSwitched carry no data, while ViewPagerReady and RecyclerBind carry a
 * view. Private constructors mean instances are made only through each create method.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public class ViewPagerEvent {
    /**
     * The presenter handles this by clearing the pager adapter, if one exists.
     */
    public static class ClearViewPager {
        private ClearViewPager() {}

        public static ClearViewPager create() {
            return new ClearViewPager();
        }
    }

    /**
     * Posted by the presenter after each pager setup, carrying the pager view.
     */
    public static class ViewPagerReady {
        public ViewPager viewPager;

        private ViewPagerReady(ViewPager vp) {
            viewPager = vp;
        }

        public static ViewPagerReady create(ViewPager vp) {
            return new ViewPagerReady(vp);
        }
    }

    /**
     * The presenter handles this by scrolling non-current pages' lists to the top.
     */
    public static class ResetViewPagerState {
        private ResetViewPagerState() {}

        public static ResetViewPagerState create() {
            return new ResetViewPagerState();
        }
    }

    public static class TabSwitched {
        private TabSwitched() {}

        public static TabSwitched create() {
            return new TabSwitched();
        }
    }

    /**
     * Carries a PartnerRecyclerView reference in a final field.
     */
    public static class RecyclerBind {
        public final PartnerRecyclerView mRv;

        private RecyclerBind(PartnerRecyclerView rv) {
            mRv = rv;
        }

        public static RecyclerBind create(PartnerRecyclerView rv) {
            return new RecyclerBind(rv);
        }
    }
}
