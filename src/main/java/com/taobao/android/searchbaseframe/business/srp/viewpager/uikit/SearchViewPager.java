package com.taobao.android.searchbaseframe.business.srp.viewpager.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The result page's tab pager.
 */
public class SearchViewPager extends ViewPager {
    /**
     * Both constructors exist, so the pager can be made in code or inflated from layout XML.
     */
    public SearchViewPager(Context context) {
        super(context);
    }

    public SearchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
