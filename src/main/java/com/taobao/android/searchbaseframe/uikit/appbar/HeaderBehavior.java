package com.taobao.android.searchbaseframe.uikit.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Behavior of a header that the user drags: a vertical drag that starts on the header is turned
 * into scroll steps (onScroll) while the header allows dragging, with touch-down and touch-end
 * hooks.
 */
public abstract class HeaderBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private boolean mIsBeingDragged;
    private boolean mDownOnHeader;
    private int mLastMotionY;
    private int mTouchSlop = -1;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getScrollRangeForDragFling(V child);

    public abstract boolean canDragView(V view);

    public abstract void onScroll(int dy, V view);

    public abstract void onTouchDown(V view);

    public abstract void onTouchFinished(V view);

    public abstract int getMaxDragOffset(V view);

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                mDownOnHeader = false;
                int y = (int) ev.getY();
                if (canDragView(child) && parent.isPointInChildBounds(child, (int) ev.getX(), y)) {
                    mLastMotionY = y;
                    mDownOnHeader = true;
                    onTouchDown(child);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownOnHeader && Math.abs((int) ev.getY() - mLastMotionY) > mTouchSlop && canDragView(child)) {
                    mIsBeingDragged = true;
                    mLastMotionY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    onTouchFinished(child);
                }
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = (int) ev.getY();
                return canDragView(child);
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                int dy = mLastMotionY - y;
                mLastMotionY = y;
                mIsBeingDragged = true;
                onScroll(dy, child);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                onTouchFinished(child);
                return true;
            default:
                return mIsBeingDragged;
        }
    }
}
