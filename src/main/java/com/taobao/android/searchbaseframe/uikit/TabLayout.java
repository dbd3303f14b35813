package com.taobao.android.searchbaseframe.uikit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's tab bar: a material tab bar whose tabs can be given a minimum width.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {
    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabMinWidth(int tabMinWidth) {
        // Affects only tabs that exist now; tabs added later keep their default minimum width.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.view.setMinimumWidth(tabMinWidth);
            }
        }
    }
}
