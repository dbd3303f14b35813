package com.taobao.android.searchbaseframe.business.srp.tab;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * View of the result page's tab bar.
 */
public interface IBaseSrpTabView extends IView<TabLayout, IBaseSrpTabPresenter> {
    /**
     * True picks the scrolling tab mode; false fits every tab into the bar's width.
     */
    void setupWithViewPager(ViewPager viewPager, boolean scrollable);

    void show();

    void hide();
}
