/*
 * A LinearLayout that swallows one touch-down right after a fling. StickyScrollableLayout sets
 * stopFlingOnTouch on ACTION_DOWN when a scroller was moving, and this view then intercepts that
 * down so its children receive no tap.
 */
package com.alibaba.felin.core.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 用于标记可以中止StickyScrollableLayout带来的惯性的view，此view的父layout只能是内部的StickyLinearlayout。
 */
public class StickyTapToStopFlingLinearLayout extends LinearLayout {


    public StickyTapToStopFlingLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyTapToStopFlingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean stopFlingOnTouch = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // stopFlingOnTouch为true时，拦截这次ACTION_DOWN，不再传递给子view
        if (!stopFlingOnTouch || (ev.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(ev);
        }

        // The flag is cleared so only that one down is consumed.
        stopFlingOnTouch = false;
        return true;
    }

}
