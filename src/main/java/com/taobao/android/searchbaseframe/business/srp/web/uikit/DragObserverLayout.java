/*
 * Observes vertical drags passing through a FrameLayout without consuming them. It records Y on
 * finger down and, on finger up, computes the pixel delta and a speed in millimetres per
 * millisecond. doDrag passes these, together with the first child's scroll position, to the
 * DragCallback. Every event still goes on to super.dispatchTouchEvent afterwards, so children
 * handle touches as usual.
 */
package com.taobao.android.searchbaseframe.business.srp.web.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;

public class DragObserverLayout extends FrameLayout {

    /**
     * 拖拽滑动，手指离开事件的回调
     */
    public interface DragCallback {
        void onDrag(int delta, float velocity, int scrollPosition);
    }

    /**
     * 拖拽滑动，返回当前滑动的位置
     */
    public interface PositionReporter {
        int getScrollPosition();
    }

    /**
     * Only set on ACTION_DOWN. An UP without a fresh DOWN measures from the previous value, or 0
     * at first.
     */
    private int mDownY = 0;
    /**
     * Read once at construction. dispatchTouchEvent looks the metrics up again if this is null.
     */
    private DisplayMetrics mDisplayMetrics = getContext().getResources().getDisplayMetrics();
    private DragCallback mDragCallback;

    public DragObserverLayout(Context context) {
        super(context);
    }

    public DragObserverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragObserverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = (int)ev.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            // Positive when the finger moved down the screen.
            int delta = (int)(ev.getY() - mDownY);
            // Milliseconds from the gesture's DOWN. A duration of 0 makes the velocity infinite,
            // or NaN when the distance is also 0.
            long duration = ev.getEventTime() - ev.getDownTime();
            DisplayMetrics metrics = mDisplayMetrics;
            if (metrics == null) {
                metrics = getContext().getResources().getDisplayMetrics();
            }
            // Turns the pixel delta into millimetres. For example, a delta of 400 with metrics.xdpi
            // 400 gives 400 / (400 / 25.4) = 25.4.
            float distance = delta / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, metrics);
            // 25.4 mm over 254 ms gives 0.1 mm per ms.
            float velocity = distance / duration;

            doDrag(delta, velocity);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void doDrag(int delta, float velocity) {
        if (mDragCallback == null) {
            return;
        }

        // With no callback or no child, the drag is dropped silently.
        if (getChildCount() <= 0) {
            return;
        }

        View child = getChildAt(0);
        if (child == null){
            return;
        }

        // Integer.MAX_VALUE stands for an unknown position when the child does not implement
        // PositionReporter.
        int position = Integer.MAX_VALUE;
        if (child instanceof PositionReporter) {
            position = ((PositionReporter)child).getScrollPosition();
        }

        mDragCallback.onDrag(delta, velocity, position);
    }

    public void setDragCallback(DragCallback dragCallback) {
        mDragCallback = dragCallback;
    }
}
