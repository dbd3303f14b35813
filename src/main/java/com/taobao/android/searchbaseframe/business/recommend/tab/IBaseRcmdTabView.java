package com.taobao.android.searchbaseframe.business.recommend.tab;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseRcmdTabView as the tab presenter and widget call it.
 */
public interface IBaseRcmdTabView extends IView<TabLayout, IBaseRcmdTabPresenter> {
    /**
     * Links the tabs to the pager so selecting one moves the other.
     */
    void setupWithViewPager(ViewPager viewPager, boolean full);

    void replaceAllWithCustomTabs();

    void hide();

    void show();

    void setTabMinWidth(int tabMinWidth);
}
