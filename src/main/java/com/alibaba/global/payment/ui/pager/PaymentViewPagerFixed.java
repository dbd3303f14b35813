package com.alibaba.global.payment.ui.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores the touch-handling errors some pagers raise on quick multi-touch
 * gestures instead of crashing.
 */
public class PaymentViewPagerFixed extends ViewPager {
    public PaymentViewPagerFixed(Context context) {
        super(context);
    }

    public PaymentViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Only IllegalArgumentException is caught; any other exception still propagates.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false reports the event as not handled, so that gesture is dropped rather than
            // crashing.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
