/*
 * A ViewPager whose swipe paging can be switched off: while drag is disabled it neither intercepts
 * nor handles touches, so they stay with its children or its parents.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RcmdViewPager extends ViewPager {
    /**
     * Starts as true, so swiping between pages works until setDragEnabled(false) is called.
     */
    private boolean mDragEnabled = true;

    private static final String LOG_TAG = "RcmdViewPager";

    public RcmdViewPager(Context context) {
        super(context);
    }

    public RcmdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the touched child instead of letting the pager
        // take it over as a page drag.
        if(!mDragEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!mDragEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
    }
}
