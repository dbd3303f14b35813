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

    private boolean mDragEnabled = true;

    /**
     * With dragging off, pages change only through setCurrentItem.
     */
    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // Both touch paths return false while dragging is off. The pager then neither takes
        // touches from its pages nor consumes its own, so a swipe never changes the page.
        return mDragEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return mDragEnabled && super.onTouchEvent(ev);
    }
}
