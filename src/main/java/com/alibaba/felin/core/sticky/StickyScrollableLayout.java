/*
 * Scrolls a single StickyLinearlayout child vertically, pins one tagged child at stickyPositionY,
 * and shares flings with an inner scrollable that is reached through a SwipeCallback.
 * dispatchTouchEvent handles every gesture itself. It drags the content with scrollBy. On release
 * it starts flingScroller when the content moves toward the end of the range, or
 * childFlingScroller when it moves back toward the top. computeScroll advances the three Scrollers
 * each frame. At the range end it hands leftover velocity to the delegate, and it turns a downward
 * child fling into a scroller fling. scrollTo clamps every offset and then calls updateSticky,
 * which translates the sticky view and fires StickyViewCallback. A SavedState offset is applied at
 * the next onLayout.
 */
package com.alibaba.felin.core.sticky;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

import h.c.g.a.ui.listener.ItemMoveListener;
import h.c.g.a.ui.listener.SwipeCallback;
import h.c.g.a.util.FelinLog;

import java.util.ArrayList;

/**
 * Touch handling returns true for every event, so children receive events only when this class
 * passes them on through super.dispatchTouchEvent.
 */
public class StickyScrollableLayout extends FrameLayout {

    /** Id of the active pointer, -1 if there is none. */
    public int activePointerId = -1;
    /** Used to track whether user is currently in drag. */
    public boolean isDragging;
    /** Position of the last touch event. */
    public int lastTouchX, lastTouchY;
    /** {@link Scroller} instance used for measuring fling gestures. */
    public Scroller scroller;
    /**
     * Runs flings that raise scrollY; its max is unbounded, so computeScroll stops it at
     * getScrollRange and passes the remaining speed to scrollDelegate.
     */
    public Scroller flingScroller;
    /**
     * Never moves the content itself: computeScroll reads it once, then stops it and, if needed,
     * starts a scroller fling in the opposite direction.
     */
    public Scroller childFlingScroller;

    /** {@link VelocityTracker} used for measuring fling velocity. */
    public VelocityTracker velocityTracker;
    /** Current fling velocity. */
    public float flingVelocity;
    /**
     * Downward fling speed kept to estimate the current velocity when Scroller.getCurrVelocity is
     * unavailable.
     */
    public float innerFlingVelocity;
    /**
     * Set to childFlingScroller's final Y on release and reduced by its current Y in
     * computeScroll; a positive remainder means the fling still had distance to cover.
     */
    public int pendingFlingY;

    /**
     * Speed thresholds in pixels per second and the drag slop, all read from ViewConfiguration in
     * initScrollers.
     */
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public int touchSlop;
    /** Current scroll position. */
    public int scrollPosition;

    /**
     * The single direct child, found by findStickyViews; updateSticky hands it the sticky view and
     * position.
     */
    public StickyLinearlayout stickyContainer;
    /**
     * The last direct child of stickyContainer whose tag text contains "sticky", or null.
     */
    public View stickyView;
    /**
     * Translation value applied last; updateSticky compares against it so setTranslationY runs
     * only on change.
     */
    public float stickyOffset;
    /**
     * Distance in pixels from the visible top, padding included, at which the sticky view is held.
     */
    public int stickyPositionY = 0;
    /**
     * Sticky view top from the previous updateSticky pass, null before the first; used to tell the
     * scroll direction.
     */
    public Integer previousStickyTop = null;
    /**
     * stickyView while its top is at or above stickyPositionY, otherwise null.
     */
    public View stuckView;
    /**
     * Set through dispatchScrollState: 0 when stopped, 1 while dragging, 2 when a child fling is
     * turned into a scroller fling.
     */
    public int scrollState = 0;
    /**
     * True when a scroller was still running at the last ACTION_DOWN; copied into the tap-to-stop
     * layouts.
     */
    public boolean wasFlinging = false;

    /**
     * Quintic ease-out, f(x) = (x-1)^5 + 1. For example, f(0)=0, f(0.5)=0.96875 and f(1)=1, so
     * most of the motion happens early.
     */
    public static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float x) {
            x -= 1.0f;
            return x * x * x * x * x + 1.0f;
        }
    };

    /**
     * Exact height from the last onMeasure, or -1 when the height spec was not EXACTLY.
     */
    public int viewRectHeight;
    public ArrayList<StickyTapToStopFlingLinearLayout> stopFlingLayouts = new ArrayList<StickyTapToStopFlingLinearLayout>();

    /**
     * When this reports canSwipe(-1) as false, downward drags and flings are left to the children.
     */
    public SwipeCallback scrollDelegate;
    /**
     * Notified from last to first. While null, dispatchScrollState does not even record the new
     * state.
     */
    public ArrayList<ItemMoveListener> scrollListeners;
    public StickyViewCallback stickyCallback;
    /**非null表示需要恢复状态 */
    public SavedState pendingState;

    /**
     * Both methods receive this layout, not the sticky view.
     */
    public interface StickyViewCallback {
        void onStick(View view);
        void onUnstick(View view);
    }

    @SuppressLint("NewApi")
    public StickyScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Scrollers and touch thresholds must exist before any touch or computeScroll call.
     */
    public StickyScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollers(context);
    }

    @Override
    public void addView(View child) {
        // Both checks run before super.addView, so a rejected child is never attached.
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
        if (!(child instanceof StickyLinearlayout)) {
            throw new IllegalStateException("Child must be StickyLinearLayout");
        }
        super.addView(child);
        findStickyViews(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
        if (!(child instanceof StickyLinearlayout)) {
            throw new IllegalStateException("Child must be StickyLinearLayout");
        }
        super.addView(child, index);
        findStickyViews(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
        if (!(child instanceof StickyLinearlayout)) {
            throw new IllegalStateException("Child must be StickyLinearLayout");
        }
        super.addView(child, params);
        findStickyViews(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
        super.addView(child, index, params);
        findStickyViews(child);
    }

    /**
     * Scans only the direct children of the container. A later "sticky" match replaces an earlier
     * one, and a tag containing both keywords marks the view for both roles.
     */
    public final void findStickyViews(View v) {
        if (v instanceof StickyLinearlayout) {
            stickyContainer = (StickyLinearlayout) v;
            for (int i = 0; i < stickyContainer.getChildCount(); ++i) {
                final String tag = getViewTag(stickyContainer.getChildAt(i));
                if (tag != null && tag.contains("sticky")) {
                    stickyView = stickyContainer.getChildAt(i);
                }
                if (tag != null && tag.contains("tap_stop_fling") &&
                        stickyContainer.getChildAt(i) instanceof StickyTapToStopFlingLinearLayout) {
                    stopFlingLayouts.add((StickyTapToStopFlingLinearLayout) stickyContainer.getChildAt(i));
                }
            }
        }
    }

    /**
     * String.valueOf turns a missing tag into the text "null", which contains neither keyword.
     */
    public final String getViewTag(View v) {
        return String.valueOf(v.getTag());
    }

    public void setCanScrollVerticallyDelegate(SwipeCallback scrollDelegate) {
        this.scrollDelegate = scrollDelegate;
    }

    public final boolean isScrollVerticallyAllowed(){
        return scrollDelegate == null || scrollDelegate.canSwipe(-1);
    }

    /**
     * Reports only upward scrollability while the offset is above 0, so any direction >= 0 yields
     * false.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return getScrollY() > 0 && direction < 0;
    }

    /**
     * Advances three independent Scrollers in order: the direct fling, the child fling conversion,
     * then the scroller fling. It keeps requesting frames while any of them is running.
     */
    @Override
    public void computeScroll() {
        final int currentSdkVersion = Build.VERSION.SDK_INT;
        boolean computeScroll = false;
        float innerVelocity = 0.0F;
        boolean computeChildScroll = flingScroller.computeScrollOffset();
        if (computeChildScroll) {
            computeScroll = true;
            // At or past the range end the fling stops, and the rest of the motion belongs to the
            // delegate when one is set.
            if (getScrollY() >= getScrollRange()) {
                flingScroller.forceFinished(true);

                if (scrollDelegate != null) {
                    dispatchScrollState(0, false);
                    // Hand the remaining fling velocity over to the delegate.
                    int velocityY = 0;
                    if (currentSdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        velocityY = (int) flingScroller.getCurrVelocity();
                    } else {
                        // Fallback estimate, for example flingVelocity 3000, duration 1000 and
                        // timePassed 250 give 3000*250/1000 = 750.
                        int duration = flingScroller.getDuration();
                        if (duration != 0) {
                            velocityY = (int) (flingVelocity * ((float) flingScroller.timePassed() / duration));
                        }
                    }
                    scrollDelegate.canMove(0, velocityY);
                } else {
                    dispatchScrollState(0, true);
                }
            } else {
                int newY = flingScroller.getCurrY();
                final int oldY = getScrollY();
                if (newY < 0) {
                    newY = 0;
                } else if (newY > getScrollRange()) {
                    newY = getScrollRange();
                }
                if (flingScroller.getFinalY() - newY >= 20) {
                    dispatchScrollState(0, true);
                }
                scrollTo(0, newY);
            }
        }
        // The child fling is sampled once: it is force-finished right after the first read,
        // whether or not it is converted.
        if (childFlingScroller.computeScrollOffset()) {
            computeScroll = true;
            if (isScrollVerticallyAllowed() && getScrollY() > 0){ // 已经滚到顶部的时候，不响应内层惯性
                pendingFlingY -= childFlingScroller.getCurrY();
                if (currentSdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    innerVelocity = childFlingScroller.getCurrVelocity();
                } else {
                    final int duration = childFlingScroller.getDuration();
                    if (duration != 0) {
                        innerVelocity = innerFlingVelocity
                                * ((float) childFlingScroller.timePassed() / duration);
                    }
                }
                childFlingScroller.forceFinished(true);
                // For example, a release at scrollY 300 with a final Y of 900 and a first sample
                // of 310 leaves 590, so the content flings back.
                if (pendingFlingY > 0) {
                    dispatchScrollState(2, true);
                    // The negative velocity lowers scrollY; minY allows -2*range, and the currY <=
                    // 0 branch below clamps the offset to 0.
                    scroller.fling(0, getScrollY(), 0, -(int) innerVelocity, 0, 0, -getScrollRange() * 2, getScrollRange());
                }
            }
        }
        if (scroller.computeScrollOffset()) {
            computeScroll = true;
            final int oldY = getScrollY();
            int currY = scroller.getCurrY();
            int finalY = scroller.getFinalY();
            // A target below 0 is treated as 0 for the idle check.
            if (finalY < 0) {
                finalY = 0;
            }
            if (oldY != currY) {
                if (currY <= 0) {
                    scroller.forceFinished(true);
                    currY = 0;
                } else if (currY > getScrollRange()) {
                    scroller.forceFinished(true);
                    currY = getScrollRange();
                }
                scrollTo(0, currY);
                // 距离终点20px以内视为停止
                if (currY - finalY <= 20) {
                    dispatchScrollState(0, true);
                }
            }
        }
        if (computeScroll) {
            // Schedules another frame so computeScroll runs again while any scroller moved this
            // frame.
            postInvalidate();
        }
    }
    
    /**
     * Child height minus the padded inner height, never negative. For example, a child of 2000,
     * height 800 and padding 20+20 give 2000-760 = 1240.
     */
    public int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
        return scrollRange;
    }

    public int getScrolledTop(){
        return Math.max(getScrollY(), 0);
    }

    /**
     * Bottom edge of the visible window in content coordinates.
     */
    public int getScrolledBottom(){
        return Math.max(getScrollY() + getMeasuredHeight(), 0);
    }

    public int getViewRectHeight() {
        return viewRectHeight;
    }

    /**
     * Acts only when the state changes, and stores it only if listeners exist. With
     * updateListeners false the state is stored but nobody is told.
     */
    public void dispatchScrollState(int scrollState, boolean updateListeners) {
        if (scrollState != this.scrollState) {
            if (this.scrollListeners != null) {
                this.scrollState = scrollState;
                if (updateListeners) {
                    for (int i = this.scrollListeners.size() - 1; i >= 0; i--) {
                        this.scrollListeners.get(i).onItemStateChanged(this, this.scrollState);
                    }
                }
            }
        }
    }

    /**
     * Measures the child's height as UNSPECIFIED, so it takes its full content height, which
     * getScrollRange relies on. Width is limited by the horizontal padding.
     */
    @Override
    public void measureChild(final View child, final int parentWidthMeasureSpec, final int parentHeightMeasureSpec) {
        final ViewGroup.LayoutParams childLp = child.getLayoutParams();
        final int parentRide = getPaddingLeft() + getPaddingRight();
        final int usedParentWidth = parentRide;
        final int usedParentHeight = 0;
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, usedParentWidth, childLp.width);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(usedParentHeight,
                MeasureSpec.UNSPECIFIED);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Same as measureChild, with margins subtracted from the width. The margin size in the height
     * spec is ignored under UNSPECIFIED.
     */
    @Override
    public void measureChildWithMargins(final View child, final int parentWidthMeasureSpec, final int widthUsed,
                                           final int parentHeightMeasureSpec, final int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
        final int parentRide = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
        final int usedParentWidth = parentRide + widthUsed;
        final int usedParentHeight = lp.topMargin + lp.bottomMargin;
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, usedParentWidth,
                lp.width);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(usedParentHeight, MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Restores the saved offset only after super.onLayout, so the child height and scroll range
     * are known, then clamps and refreshes the sticky state.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 处理保存的状态
        if (pendingState != null) {
            this.scrollPosition = pendingState.scrollPosition;
            pendingState = null;
            // scrollTo clamps, so an offset saved with taller content is cut to the current range.
            scrollTo(0, scrollPosition);
        }

        final int scrollRange = getScrollRange();
        // Only the stored value is clamped; the view is not scrolled here.
        if (scrollPosition > scrollRange) {
            scrollPosition = scrollRange;
        } else if (scrollPosition < 0) {
            scrollPosition = 0;
        }
        refreshLayout();
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            viewRectHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            viewRectHeight = -1;
        }
        // With an UNSPECIFIED height there is no viewport size to fill, so no stretch is done.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int measuredHeight = getMeasuredHeight();
            if (child.getMeasuredHeight() < measuredHeight) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), lp.width);
                measuredHeight -= getPaddingTop();
                measuredHeight -= getPaddingBottom();
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight,
                        MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Context applicationContext = getContext();
        // Apps targeting API 18 or lower skip SavedState entirely; onSaveInstanceState does the
        // same, so the cast below matches what was saved.
        if (applicationContext.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Applied in onLayout; requestLayout makes sure a layout pass happens.
        pendingState = ss;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Context applicationContext = getContext();
        if (applicationContext.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return super.onSaveInstanceState();
        }
        final Parcelable base = super.onSaveInstanceState();
        SavedState ss = new SavedState(base);
        ss.scrollPosition = getScrollY();
        return ss;
    }

    /**
     * Listeners get the new and old vertical offset plus the current range, but only when the
     * vertical offset differs; View.scrollTo also calls this after changing the offset.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        final boolean top = (t != oldt);
        if (top && scrollListeners != null) {
            for (int i = scrollListeners.size()-1; i >= 0; i--) {
                scrollListeners.get(i).onItemMoved(t, oldt, getScrollRange());
            }
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        stickyView = null;
        // Tap-to-stop layouts are dropped with the content so they no longer receive
        // stopFlingOnTouch updates.
        stopFlingLayouts.clear();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view == stickyView) {
            stickyView = null;
        }
        stopFlingLayouts.remove(view);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        if (getChildAt(index) == stickyView) {
            stickyView = null;
        }
        stopFlingLayouts.remove(getChildAt(index));
    }

    /**
     * Every offset change, including scrollBy during drags, passes through here. For example,
     * range 1240 and y 1500 give 1240; nothing happens when the clamped value equals the current
     * one.
     */
    @Override
    public void scrollTo(int x, int y) {
        final int oldY = getScrollY();
        if (y < 0) {
            y = 0;
        }
        if (y > getScrollRange()) {
            y = getScrollRange();
        }
        if (oldY != y) {
            onScrollChanged(0, getScrollY(), 0, oldY);
            super.scrollTo(x, y);
            // Keeps scrollPosition in step with the real offset so onLayout clamps and saves the
            // right value.
            scrollPosition = getScrollY();// 更新scrollPosition
            updateSticky();
        }
    }

    /**
     * Pins the sticky view by translation: its natural top in the visible area is compared with
     * stickyPositionY, and the shortfall becomes translationY. For example, content top 400,
     * scrollY 350, padding 0 and stickyPositionY 100 give 50, so it is stuck, and the translation
     * 100-50 = 50 puts its visible top at 100.
     */
    public final void updateSticky() {
        if (stickyView == null) {
            return;
        }
        int stickyViewTopInScrollContainer = getTopInContent(stickyView) - getScrollY() + getPaddingTop();
        if (previousStickyTop == null) {
            previousStickyTop = stickyViewTopInScrollContainer;
        }
        if (stickyViewTopInScrollContainer <= stickyPositionY) {
            stuckView = stickyView;
        } else {
            // When not stuck, the translation works out to stickyPositionY, so setTranslationY
            // gets 0 and the view sits in its natural place.
            stuckView = null;
        }
        stickyContainer.setStickyView(stickyView, stickyPositionY);
        int stickyTranslation = stuckView == null ? stickyPositionY :
                Math.min(stickyPositionY, getTopInContent(stickyView) - getScrollY() + getPaddingTop());
        if (stickyTranslation <= stickyPositionY) {
            if (stickyOffset != stickyTranslation) {
                if (stickyCallback != null) {
                    // Callbacks fire only when this pass crossed stickyPositionY. For example, a
                    // previous top of 120, a current top of 80 and a position of 100 mean it moved
                    // up through the line, so onStick fires.
                    boolean movesUp = stickyViewTopInScrollContainer < previousStickyTop;
                    boolean movesDown = stickyViewTopInScrollContainer > previousStickyTop;
                    if (movesUp && isBetween(stickyPositionY, previousStickyTop, stickyViewTopInScrollContainer)) {
                        stickyCallback.onStick(StickyScrollableLayout.this);
                    } else if (movesDown && isBetween(stickyPositionY, previousStickyTop, stickyViewTopInScrollContainer)) {
                        stickyCallback.onUnstick(StickyScrollableLayout.this);
                    }
                }
                stickyOffset = stickyTranslation;
                stickyView.setTranslationY(stickyPositionY - stickyOffset);
            }
        }
        // Stored after the checks so the next pass compares against this one.
        previousStickyTop = stickyViewTopInScrollContainer;
    }

    // View在内容父容器中的位置
    public int getTopInContent(View view) {
        int top = view.getTop();
        while (view.getParent() != null && view.getParent() != getChildAt(0)) {
            view = (View) view.getParent();
            top += view.getTop();
        }
        return top;
    }

    /**
     * Inclusive and order-free; isBetween(100, 120, 80) is true.
     */
    public final boolean isBetween(float value, float min, float max) {
        if (min < max) {
            return value >= min && value <= max;
        }
        return value >= max && value <= min;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Read before the scrollers are stopped below, because the stops would otherwise hide
            // a running fling.
            wasFlinging = !scroller.isFinished() || !flingScroller.isFinished()
                    || !childFlingScroller.isFinished();
            flingScroller.abortAnimation();
            childFlingScroller.abortAnimation();
            scroller.abortAnimation();
            scroller.forceFinished(true);
            flingScroller.forceFinished(true);
            childFlingScroller.forceFinished(true);
            if (scrollDelegate != null) {
                // The delegate is reset on every new gesture, before any drag decisions.
                scrollDelegate.onReset();
            }
            recycleVelocityTracker();
            activePointerId = MotionEventCompat.getPointerId(ev, 0);
            lastTouchY = (int) ev.getY();
            lastTouchX = (int) ev.getX();
            ensureVelocityTracker();
            velocityTracker.addMovement(ev);
            isDragging = !scroller.isFinished();
            if (isScrollVerticallyAllowed()) {
                dispatchScrollState(0, true);
            }
            // Tell the tap-to-stop layouts whether this tap interrupted a fling
            for (int i = 0; i < stopFlingLayouts.size(); ++i) {
                StickyTapToStopFlingLinearLayout stickyLayout = stopFlingLayouts.get(i);
                if (stickyLayout != null) {
                    stickyLayout.stopFlingOnTouch = wasFlinging;
                }
            }
            // Children always see the down event, so taps and their own scrolling can start.
            super.dispatchTouchEvent(ev);
            break;
        // The newest pointer takes over tracking; only its Y is recorded.
        case MotionEvent.ACTION_POINTER_DOWN: {
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }
            final int index = MotionEventCompat.getActionIndex(ev);
            lastTouchY = (int) MotionEventCompat.getY(ev, index);
            activePointerId = MotionEventCompat.getPointerId(ev, index);
            super.dispatchTouchEvent(ev);
            break;
        }
        case MotionEvent.ACTION_POINTER_UP:
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }
            handlePointerUp(ev);
            // handlePointerUp may have switched the active pointer, so its index is looked up
            // again.
            final int fingerupIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
            lastTouchY = (int) MotionEventCompat.getY(ev, fingerupIndex);
            super.dispatchTouchEvent(ev);
            break;
        case MotionEvent.ACTION_MOVE: {
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }
            // After UP or CANCEL there is no active pointer, so moves go straight to children.
            if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                super.dispatchTouchEvent(ev);
                break;
            }
            final int fingermoveupIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
            if (fingermoveupIndex == -1) {
                FelinLog.debug("ScrollableLayout", "Invalid pointerId=" + activePointerId
                        + " in onInterceptTouchEvent");
                super.dispatchTouchEvent(ev);
                break;
            }
            final int moveY = (int) MotionEventCompat.getY(ev, fingermoveupIndex);
            final int moveX = (int) MotionEventCompat.getX(ev, fingermoveupIndex);
            // lastTouch is updated on every handled move, so dy and dx are per-event deltas.
            int dy = lastTouchY - moveY;
            int dx = lastTouchX - moveX;
            if (!isDragging && Math.abs(dy) < Math.abs(dx)) {
                // 横向滑动交给子View处理
                super.dispatchTouchEvent(ev);
                this.requestDisallowInterceptTouchEvent(true);
                lastTouchY = moveY;
                lastTouchX = moveX;
                return true;
            }
            // The slop is subtracted so the content does not jump on the first drag step. For
            // example, touchSlop 16 and dy 20 scroll by only 4.
            if (!isDragging && Math.abs(dy) > touchSlop) {
                lastTouchY = moveY;
                lastTouchX = moveX;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                isDragging = true;
                // 超过touchSlop后，扣除touchSlop的距离
                if (dy > 0) {
                    dy -= touchSlop;
                } else {
                    dy += touchSlop;
                }
            }
            if (isDragging) {
                lastTouchY = moveY;
                lastTouchX = moveX;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                if (dy < 0 && !isScrollVerticallyAllowed()) {
                    // 向下滑动且内层还能滚动时，把事件交给内层
                    super.dispatchTouchEvent(ev);
                    break;
                }
                isDragging = true;
                // A drag that would pass the range end goes to the children instead, letting the
                // inner content take over.
                if (getScrollY() + dy > getScrollRange()) {
                    super.dispatchTouchEvent(ev);
                    break;
                }
                // The event is sent as CANCEL so children drop pressed or scrolling states while
                // this layout moves; the action is restored afterwards so the rest of the method
                // sees the real event.
                if(isScrollVerticallyAllowed()){
                    // 先向子View派发ACTION_CANCEL
                    final int action1 = ev.getAction();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    ev.setAction(action1);
                }
                // scrollBy ends up in the overridden scrollTo, which clamps the offset.
                scrollBy(0, dy);

                if (isScrollVerticallyAllowed()) {
                    dispatchScrollState(1, true);
                }
            }
            break;
        }
        case MotionEvent.ACTION_UP:
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }
            if (isDragging) {
                VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is measured in pixels per second and capped at maxFlingVelocity. The
                // sign is flipped so that positive means scrollY should increase.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                int velocity = -initialVelocity;
                if (Math.abs(initialVelocity) >= minFlingVelocity) {
                    // A fling toward the range end is run here only when the inner content may not
                    // take it; otherwise the children get the UP and handle it.
                    if (velocity > 0) {
                        if (!isScrollVerticallyAllowed()) {
                            super.dispatchTouchEvent(ev);
                        } else {
                            final int action1 = ev.getAction();
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(ev);
                            ev.setAction(action1);

                            flingVelocity =velocity;
                            flingScroller.fling(0, getScrollY(), 0, velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                        }
                    } else {
                        // If the inner content can still scroll, it receives the UP and flings
                        // itself, while childFlingScroller still records the motion for
                        // computeScroll.
                        if (!isScrollVerticallyAllowed()) {
                            super.dispatchTouchEvent(ev);
                        }
                        childFlingScroller.fling(0, getScrollY(), 0, -velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                        innerFlingVelocity = -velocity;
                        pendingFlingY = childFlingScroller.getFinalY();
                    }
                    // Triggers computeScroll, which drives whichever scroller was started.
                    invalidate();
                } else if (isScrollVerticallyAllowed()) {
                    dispatchScrollState(0, true);
                }
            } else {
                // Without a drag the children get the UP, so taps complete.
                super.dispatchTouchEvent(ev);
            }
            isDragging = false;
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            recycleVelocityTracker();
            break;
        case MotionEvent.ACTION_CANCEL:
            recycleVelocityTracker();
            isDragging = false;
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            super.dispatchTouchEvent(ev);
            break;
        default:
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }
            super.dispatchTouchEvent(ev);
            break;
        }
        return true;
    }

    /**
     * All three scrollers share the ease-out curve. Disabling motion splitting keeps every pointer
     * of a gesture with this layout instead of spreading them across children.
     */
    public final void initScrollers(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        scroller = new Scroller(context, SCROLL_INTERPOLATOR);
        flingScroller = new Scroller(context, SCROLL_INTERPOLATOR);
        childFlingScroller = new Scroller(context, SCROLL_INTERPOLATOR);

        // The paging slop, rather than the normal touch slop, decides when a drag starts.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setMotionEventSplittingEnabled(false);
        }
        stopFlingLayouts.clear();
    }

    public final void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * When the active pointer lifts, tracking moves to index 1 if index 0 lifted and to index 0
     * otherwise. Clearing the tracker keeps two pointers' motion from mixing into one velocity.
     */
    public final void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = (int) MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /** 刷新布局，用于初始化或者Header布局改变时 */
    public final void refreshLayout() {
        // Runs on every onLayout, so tags and children added later are picked up.
        final View child = getChildAt(0);
        if (child != null) {
            findStickyViews(child);
        }
        updateSticky();
        invalidate();
    }

    /**
     * 保存ScrollableLayout的状态
     */
    public static class SavedState extends BaseSavedState {
        public int scrollPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(scrollPosition);
        }

        @Override
        public String toString() {
            return "ScrollableLayout.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " scrollPosition=" + scrollPosition + "}";
        }

        /**
         * The Parcelable creator that rebuilds the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }
                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * Takes effect at the next scroll or layout, because updateSticky is not called here.
     */
    public void setStickyPositionY(int position) {
        stickyPositionY = position;
    }

    public void setStickyViewCallback(StickyViewCallback callback) {
        this.stickyCallback = callback;
    }
}
