package com.taobao.android.searchbaseframe.xsl.page.rtl;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of an XSL page's tabs.
 */
public class RtlViewPager extends ViewPager {
    public RtlViewPager(Context context) {
        super(context);
    }
}
