package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.Map;

/**
 * The tab bar module of an XSL-tab recommend page (a module widget the host registers for the
 * "tab" module): it drives the pager and gives each tab's request parameters.
 */
public interface IRcmdXslTabWidget<BEAN, V extends View> extends IViewWidget<BEAN, V> {
    void bindWithViewPager(ViewPager viewPager);

    /**
     * Number of tabs; valid tab indexes run from 0 to getCount() - 1.
     */
    int getCount();

    /**
     * Request parameters of the tab at tabIndex.
     */
    Map<String, String> requestParams(int tabIndex);
}
