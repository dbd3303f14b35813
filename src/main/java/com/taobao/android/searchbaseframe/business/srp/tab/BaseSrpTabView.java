package com.taobao.android.searchbaseframe.business.srp.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taobao.android.searchbaseframe.widget.AbsView;

/**
 * The tab bar: Material's TabLayout bound to the page's pager.
 */
public class BaseSrpTabView extends AbsView<TabLayout, IBaseSrpTabPresenter> implements IBaseSrpTabView {
    private TabLayout mTabLayout;

    @Override
    public TabLayout createView(Context context, ViewGroup parent) {
        mTabLayout = new TabLayout(context);
        // Full width; height is that of the tabs themselves.
        mTabLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mTabLayout;
    }

    @Override
    public TabLayout getView() {
        // Null until createView has run.
        return mTabLayout;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean scrollable) {
        // Mode is set before binding. Binding then makes one tab per pager page from the adapter's
        // page titles.
        mTabLayout.setTabMode(scrollable ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void show() {
        mTabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mTabLayout.setVisibility(View.GONE);
    }
}
