package com.taobao.android.searchbaseframe.business.srp.viewpager.event;

import androidx.viewpager.widget.ViewPager;

/**
 * Events between the result page's pager and its tab bar.
 */
public class ViewPagerEvent {
    /**
     * Marker event with no fields. The constructor is private, so instances come only from
     * create().
     */
    public static class ClearViewPager {
        private ClearViewPager() {
        }

        public static ClearViewPager create() {
            return new ClearViewPager();
        }
    }

    /**
     * Carries the pager once its adapter and tabs are set up.
     */
    public static class ViewPagerReady {
        /**
         * Public and mutable; BaseSrpTabPresenter reads it to bind the tab bar to this pager.
         */
        public ViewPager viewPager;

        private ViewPagerReady(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public static ViewPagerReady create(ViewPager viewPager) {
            return new ViewPagerReady(viewPager);
        }
    }
}
