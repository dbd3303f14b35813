/*
 * Stacks its visible children top to bottom in layout-position order and lets the whole stack
 * slide upward by a non-positive offset, collapsing children in level order so that lower levels
 * leave the screen first. onMeasure sums the child heights. onLayout sorts the children into
 * shared ViewTuple records and lays them out, and ensureScrollRanges turns per-level heights into
 * cumulative ranges that bound the offset. setOffset carries every move: it clamps the offset,
 * spreads it over the children through calChildrenOffset, shifts the children and then the layout
 * itself, and notifies the listener. fling, flyTo and freeFlyTo call setOffset on each animation
 * frame through FlingRunnable and a shared ScrollerCompat.
 */
package com.taobao.android.searchbaseframe.uikit.appbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.taobao.android.searchbaseframe.R;

import androidx.core.widget.ScrollerCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A ViewGroup like FrameLayout, but support the view moving in it.
 */
public class SlideFrameLayout extends FrameLayout {

    /**
     * Child parameters read from the SlideFrameLayout_LayoutParams styleable; level, position and
     * pinBottom stay 0 when their attribute is absent.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int level = 0; // level impact showing area
        /**
         * Smallest distance the child's bottom keeps from the layout's unshifted top while the
         * stack slides up; 0 turns pinning off. It is also subtracted from the height the child
         * can collapse by in calChildrenOffset, and it is added to the top level's scroll range.
         */
        public int pinBottom = 0;

        /**
         * Used to order views; within the same [level] it also decides the order.
         */
        public int position = 0;
        public int layer = 0;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.SlideFrameLayout_LayoutParams, 0, 0);
            level =
                    ta.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_level, 0);
            position =
                    ta.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_position, 0);
            pinBottom =
                    ta.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_pinbottom, 0);
            ta.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Sets level and position in code; pinBottom stays 0.
         */
        public LayoutParams(int width, int height, int l, int p) {
            super(width, height);
            level = l;
            position = p;
        }
    }

    /**
     * Per-child record refilled in each onLayout; the same instances sit in both mSortedViews and
     * mLevelSortedViews, so offsets written through one list are seen through the other.
     */
    public static class ViewTuple {
        public View view;
        public int start;
        /**
         * Shift already applied to the view since its last layout, so moveChildren only moves it
         * by newOffset minus offset.
         */
        public int offset = 0;
        /**
         * Target shift computed by setOffset for the current offset.
         */
        public int newOffset = 0;
        /**
         * Accumulator that calViewNewOffsetBefore adds each collapsing child's share to; setOffset
         * resets it to 0 together with newOffset.
         */
        public int tempOffset = 0;
        /**
         * Measured height plus top and bottom margins; 0 for a GONE child.
         */
        public int height;
        public int level;
        public int pinBottom;

        /**
         * newOffset is left as is; setOffset resets it before it is read.
         */
        public void clear() {
            offset = 0;
            start = 0;
            height = 0;
            level = 0;
            tempOffset = 0;
            pinBottom = 0;
            view = null;
        }
    }

    /**
     * Orders by position only, which is the top-to-bottom stacking order.
     */
    private static Comparator<ViewTuple> sViewComparator = new Comparator<ViewTuple>() {
        @Override
        public int compare(ViewTuple v1, ViewTuple v2) {
            final LayoutParams l1 = (LayoutParams) v1.view.getLayoutParams();
            final LayoutParams l2 = (LayoutParams) v2.view.getLayoutParams();
            return l1.position - l2.position;
        }
    };

    private static Comparator<ViewTuple> sLevelComparator = new Comparator<ViewTuple>() {
        @Override
        public int compare(ViewTuple v1, ViewTuple v2) {
            final LayoutParams l1 = (LayoutParams) v1.view.getLayoutParams();
            final LayoutParams l2 = (LayoutParams) v2.view.getLayoutParams();
            // Level decides first only while position differences stay under 100; for example
            // level 0 position 5 against level 1 position 2 gives -100 + 3, so the level 0 child
            // comes first.
            return (l1.level - l2.level) * 100 + l1.position - l2.position;
        }
    };

    private AppBarMoveListner mAppBarMoveListner;
    private Runnable mFlingRunnable;
    private WindowInsetsCompat mLastInsets;

    /**
     * Set by freeFlyTo for one animation; while true, touch-down does not abort the scroller, and
     * onScroll and onFlyFinished are not called.
     */
    private boolean mIsFreeFly = false;
    /**
     * When true, dispatchDraw clips away everything above the layout's unshifted top plus its top
     * padding, and setOffset invalidates on each move.
     */
    private boolean mStandaloneSearchBar = false;

    /**
     * Top of the layout as placed by its parent in the last onLayout, before setOffset shifted it.
     */
    private int mLayoutTop;
    /**
     * Current slide offset: 0 when fully shown, negative when moved up, kept within
     * constrainOffset's bounds.
     */
    private int mOffsetTop;
    public int mLastHeight = 0;
    private ScrollerCompat mScroller;
    /**
     * Level set by setStayOnScreenLevel; Integer.MAX_VALUE means no level must stay on screen, so
     * the whole height may slide off.
     */
    private int mMinOffsetLevel = Integer.MAX_VALUE;

    /**
     * Per level, the total height with margins of visible children at that level or above, plus
     * all pins at the top level; empty means stale, and only then does ensureScrollRanges refill
     * it.
     */
    public final SparseIntArray mLevelScrollRange = new SparseIntArray();
    public int mMaxLevel = -1;
    /**
     * Offset last reported to the listener, so an unchanged offset is not reported twice.
     */
    private int mLastOffsetTop = 0;

    /**
     * Sorted by position; used for layout and for choosing which children shift.
     */
    public final ArrayList<ViewTuple> mSortedViews = new ArrayList<>();
    /**
     * Same tuples sorted by level, then position, which is the order children collapse in.
     */
    public final ArrayList<ViewTuple> mLevelSortedViews = new ArrayList<>();

    public SlideFrameLayout(Context context) {
        this(context, null);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Insets are returned unconsumed; a change only marks the scroll ranges stale.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
                return onWindowInsetChanged(windowInsets);
            }
        });
    }

    /**
     * Example: a level 0 child 50 tall and two level 1 children 40 and 30 tall, with no margins or
     * pins. The first loop gives ranges 0→50 and 1→70 with mMaxLevel 1. The second loop turns them
     * into 1→70 and 0→120, the height still showing once every lower level has collapsed.
     */
    private void ensureScrollRanges() {
        // If already exists, no need to change
        if (mLevelScrollRange.size() != 0)
            return;

        mLevelScrollRange.clear();
        mMaxLevel = 0;

        final int count = getChildCount();
        int sum = 0;
        int pinBottom = 0;
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            if ( view.getVisibility() == View.GONE )
                continue;
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            final int height = view.getMeasuredHeight();
            final int level = lp.level;
            final int value = mLevelScrollRange.get(level);
            // Tracks the highest level; it starts at 0, so the second loop accumulates only levels
            // from 0 upward.
            mMaxLevel = (mMaxLevel <= level) ? level : mMaxLevel;

            // Pins of all visible children add up, and the total goes only into the top level's
            // range.
            pinBottom += lp.pinBottom;
            mLevelScrollRange.put(level, value + height + lp.topMargin + lp.bottomMargin);
        }

        // Accumulate ranges from the highest level down; the top level also carries the pinned space
        for (int i = mMaxLevel; i >= 0; --i) {
            sum += mLevelScrollRange.get(i);
            // sum itself never includes pinBottom, so lower levels do not carry the pinned space.
            mLevelScrollRange.put(i, i == mMaxLevel ? ( sum + pinBottom ) : sum);
        }
    }

    /**
     * Applies each child's pending shift as a delta from what was applied before, then enforces
     * pinBottom against the layout's offset. It reads mOffsetTop, so setOffset must store the new
     * offset before calling this.
     */
    private void moveChildren() {
        final int size = mSortedViews.size();
        for (int i = 0; i < size; ++i) {
            ViewTuple tuple = mSortedViews.get(i);
            if ( tuple.view.getVisibility() == View.GONE )
                continue;
            if (tuple.newOffset != tuple.offset) {
                ViewCompat.offsetTopAndBottom(tuple.view, tuple.newOffset - tuple.offset);
                tuple.offset = tuple.newOffset;
                // getBottom() plus mOffsetTop is the child's bottom measured from the layout's
                // unshifted top. Example: pinBottom 40, bottom 100 and offset -80 give 20, so the
                // view is pushed down another 20 to end at 40. The check runs only for children
                // whose shift changed in this pass.
                if (tuple.pinBottom > 0 && tuple.view.getBottom() + mOffsetTop < tuple.pinBottom) {
                    tuple.newOffset = tuple.offset + tuple.pinBottom - (tuple.view.getBottom() + mOffsetTop);
                    ViewCompat.offsetTopAndBottom(tuple.view, tuple.newOffset - tuple.offset);
                    tuple.offset = tuple.newOffset;
                }
            }
        }
        notifyScrollChanged();
    }

    private void notifyScrollChanged() {
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }

    /**
     * Before the first layout, every insets object is recorded as null, so only changes after
     * layout invalidate the ranges; the comparison is by reference.
     */
    private WindowInsetsCompat onWindowInsetChanged(WindowInsetsCompat insets) {
        WindowInsetsCompat newInsets = insets;
        if ( !ViewCompat.isLaidOut(this) )
            newInsets = null;
        if ( newInsets != mLastInsets ) {
            mLastInsets = newInsets;
            invalidateScrollRanges();
        }
        return insets;
    }

    /**
     * Stops a running fling or flyTo animation; a free fly keeps running.
     */
    public void abortScrollOnTouchDown() {
        if ( mIsFreeFly )
            return;

        if (mScroller != null)
            mScroller.abortAnimation();
    }

    /**
     * Splits the scrolled distance over children in level order: each visible child takes up to
     * its height minus pinBottom, and every child stacked above it is pushed down by that share,
     * cancelling part of the layout's upward move for them. Example: delta 60 with a level 0 child
     * 50 tall and a level 1 child 40 tall gives shares of 50 and 10. The loop stops once the
     * distance is used up.
     */
    public void calChildrenOffset(int delta) {
        final int size = mLevelSortedViews.size();

        for (int i = 0; i < size; ++i) {
            final ViewTuple view = mLevelSortedViews.get(i);
            if ( view.view.getVisibility() == View.GONE )
                continue;
            int offset = Math.min(view.height - view.pinBottom, delta);
            calViewNewOffsetBefore(view, offset);
            delta -= offset;
            // A starting delta of 0 still passes a share of 0 for the first child, which changes
            // no offsets.
            if ( delta <= 0 )
                return;
        }
    }

    /**
     * Adds offset to every visible child that comes before tuple in position order and reports
     * whether any child was changed. If tuple is not in the list, every visible child is shifted.
     */
    public boolean calViewNewOffsetBefore(ViewTuple tuple, int offset) {
        final int size = mSortedViews.size();
        boolean changed = false;
        for (int i = 0; i < size; ++i) {
            final ViewTuple v = mSortedViews.get(i);

            if ( v.view.getVisibility() == View.GONE )
                continue;

            if ( v == tuple )
                break;

            // tempOffset builds up across calls, so a child above several collapsing children gets
            // the sum of their shares.
            v.tempOffset = v.newOffset = v.tempOffset + offset;
            changed = true;
        }
        return changed;
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Clamps a proposed offset to the range from minOffset to 0. minOffset is the offset at which
     * the stay-on-screen level is about to hide, but never lower than minus the layout's height.
     */
    public int constrainOffset(int delta) {
        final int topInset = 0;

        final int maxLevelOffest = mMinOffsetLevel != Integer.MAX_VALUE
                ? getAboutToHideLevelOffset(mMinOffsetLevel)
                : -getHeight();

        final int minOffset = Math.max(-getHeight(), maxLevelOffest);
        final int maxOffset = topInset;

        if ( delta <= minOffset )
            return minOffset;
        else if ( delta >= maxOffset )
            return maxOffset;
        return delta;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!mStandaloneSearchBar) {
            super.dispatchDraw(canvas);
        } else {
            int id = canvas.save();
            // The layout sits |mOffsetTop| higher than its unshifted place, so local y paddingTop
            // + |mOffsetTop| lines up with its unshifted top plus padding in the parent; nothing
            // above that is drawn.
            canvas.clipRect(0, getPaddingTop() + Math.abs(mOffsetTop), getRight(), getMeasuredHeight());
            super.dispatchDraw(canvas);
            canvas.restoreToCount(id);
        }
    }

    /**
     * Refer to {@link Scroller#fling(int, int, int, int, int, int, int, int)}
     */
    public boolean fling(int minOffset, int maxOffset, float velocityY) {
        // Only the lower bound is clamped; maxOffset reaches the scroller as given. Any earlier
        // animation and its frame callback are cancelled first, so at most one FlingRunnable is
        // posted.
        minOffset = constrainOffset(minOffset);

        mIsFreeFly = false;
        if ( mFlingRunnable != null ) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if ( mScroller == null )
            mScroller = ScrollerCompat.create(getContext());
        if ( !mScroller.isFinished() )
            mScroller.abortAnimation();

        // The horizontal range is 0 to 0, so only the vertical offset animates, starting from the
        // current offset.
        mScroller.fling(0, getCurrentOffset(), 0, Math.round(velocityY), 0, 0, minOffset, maxOffset);
        // This first computeScrollOffset call decides whether there is anything to animate; if
        // not, onFlyFinished fires at once.
        if ( mScroller.computeScrollOffset() ) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(this, mFlingRunnable);
            return true;
        } else {
            onFlyFinished();
            return false;
        }
    }

    /**
     * Animates to destOffset, clamped, over 300 ms, calling onScroll on each frame and
     * onFlyFinished at the end.
     */
    public boolean flyTo(int destOffset) {
        destOffset = constrainOffset(destOffset);

        mIsFreeFly = false;
        if ( mFlingRunnable != null ) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if ( mScroller == null )
            mScroller = ScrollerCompat.create(getContext());
        if ( !mScroller.isFinished() )
            mScroller.abortAnimation();

        mScroller.startScroll(0, getCurrentOffset(), 0, destOffset - getCurrentOffset(), 300);
        if ( mScroller.computeScrollOffset() ) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(this, mFlingRunnable);
            return true;
        } else {
            onFlyFinished();
            return false;
        }
    }

    /**
     * Same 300 ms animation as flyTo, but as a free fly: no onScroll or onFlyFinished calls, and
     * touch-down cannot stop it. mIsFreeFly is reset when the scroller is already done.
     */
    public boolean freeFlyTo(int destOffset) {
        destOffset = constrainOffset(destOffset);

        mIsFreeFly = true;
        if ( mFlingRunnable != null ) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if ( mScroller == null )
            mScroller = ScrollerCompat.create(getContext());
        if ( !mScroller.isFinished() )
            mScroller.abortAnimation();

        mScroller.startScroll(0, getCurrentOffset(), 0, destOffset - getCurrentOffset(), 300);
        if ( mScroller.computeScrollOffset() ) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(this, mFlingRunnable);
            return true;
        } else {
            mIsFreeFly = false;
            return false;
        }
    }

    /**
     * Offset that leaves exactly the range of this level and above in view below the top padding.
     * With a height of 130, paddingTop 10 and a range of 70, it is 70 - 130 + 10 = -50.
     */
    public int getAboutToHideLevelOffset(int level) {
        return getMinRangeWithShowingLevel(level) - getHeight() + getPaddingTop();
    }

    /**
     * Like getAboutToHideLevelOffset, but uses the range found by walking down from level and
     * ignores the top padding.
     */
    public int getAlwaysShowLevelOffset(int level) {
        return getMaxRangeWithShowingLevel(level) - getHeight();
    }

    public int getCurrentOffset() {
        return mOffsetTop;
    }

    /**
     * Returns 0 while the ranges are stale. Otherwise it clamps level to mMaxLevel and walks down
     * past levels with no range; it can reach level -1 and return 0.
     */
    public int getMaxRangeWithShowingLevel(int level) {
        if (mLevelScrollRange.size() == 0)
            return 0;
        if ( level > mMaxLevel )
            level = mMaxLevel;
        int value = mLevelScrollRange.get(level);
        while ( value == 0 && level >= 0 ) {
            level--;
            value = mLevelScrollRange.get(level);
        }
        return value;
    }

    public int getMinFlyScrollOffset() {
        return Integer.MIN_VALUE;
    }

    /**
     * Walks up past levels with no range, since SparseIntArray gives 0 for a missing key, and
     * stops after mMaxLevel + 1, which gives 0.
     */
    public int getMinRangeWithShowingLevel(int level) {
        if (mLevelScrollRange.size() == 0)
            return 0;
        int value = mLevelScrollRange.get(level);
        while ( value == 0 && level <= mMaxLevel ) {
            level++;
            value = mLevelScrollRange.get(level);
        }
        return value;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Marks the ranges stale; the next onLayout recomputes them from measured heights.
     */
    public void invalidateScrollRanges() {
        mLevelScrollRange.clear();
    }

    /**
     * True while any animation runs, a free fly included.
     */
    public boolean isFling() {
        return mScroller != null && !mScroller.isFinished();
    }

    /**
     * Stacks visible children down from the top padding, each advancing by top margin, measured
     * height and bottom margin. The width spans the paddings less the margins, whatever the
     * measured width; l and r serve only for the width, and t and b are not read.
     */
    public void layoutChildViews(int l, int t, int r, int b) {
        int lStart = getPaddingLeft();
        int rStart = r - l - getPaddingRight();
        int tStart = getPaddingTop();

        final int size = mSortedViews.size();
        for (int i = 0; i < size; ++i) {
            final ViewTuple tuple = mSortedViews.get(i);
            final View view = tuple.view;
            final LayoutParams lp = (LayoutParams) view.getLayoutParams();

            // GONE children keep their level but get zero height, pin and offset, so they take no
            // space.
            if ( view.getVisibility() == View.GONE ) {
                tuple.start = 0;
                tuple.height = 0;
                tuple.level = lp.level;
                tuple.pinBottom = 0;
                tuple.offset = 0;
                continue;
            }

            view.layout(lStart + lp.leftMargin,
                    tStart + lp.topMargin,
                    rStart - lp.rightMargin,
                    tStart + lp.topMargin + view.getMeasuredHeight());

            tuple.start = tStart;
            tuple.height = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            tuple.level = lp.level;
            tuple.pinBottom = lp.pinBottom;
            // Layout puts the view back at its unshifted place, so the applied shift starts again
            // from 0.
            tuple.offset = 0;

            // The top margin, the measured height and the bottom margin all advance tStart.
            tStart += lp.topMargin + view.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    /**
     * Hook called when a fling or flyTo ends, but not after a free fly.
     */
    public void onFlyFinished() {

    }
    /**
     * Hook called from onMeasure when the summed height differs from the previous measure.
     */
    public void onHeightChanged() {

    }
    /**
     * Hook called by setOffset, before clamping, when the requested offset differs from the
     * current one.
     */
    public void onOffsetChanged() {

    }
    /**
     * Hook called on each frame of a fling or flyTo with the pixels moved in that frame, positive
     * when moving up.
     */
    public void onScroll(int delta) {

    }

    /**
     * Refills the tuples, lays the children out unshifted, refreshes the ranges if stale, then
     * reapplies the stored offset so the slide survives relayout.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int childCount = getChildCount();

        // Tuples are reused while the child count is unchanged; both lists receive the same
        // objects.
        if (mSortedViews.size() != childCount) {
            mSortedViews.clear();
            mLevelSortedViews.clear();
            for ( int i = 0; i < childCount; ++i ) {
                ViewTuple tuple = new ViewTuple();
                mSortedViews.add(tuple);
                mLevelSortedViews.add(tuple);
            }
        }

        // Indexing mSortedViews in its old order is enough, because every tuple is cleared and
        // refilled before both lists are sorted again.
        for (int i = 0; i < childCount; ++i) {
            ViewTuple tuple = mSortedViews.get(i);
            tuple.clear();
            tuple.view = getChildAt(i);
        }
        Collections.sort(mSortedViews, sViewComparator);
        Collections.sort(mLevelSortedViews, sLevelComparator);

        layoutChildViews(left, top, right, bottom);

        ensureScrollRanges();
        // The parent has just placed the layout, so getTop() here is the unshifted top that
        // setOffset measures from.
        mLayoutTop = getTop();

        setOffset(mOffsetTop);
    }

    /**
     * The height is the sum of child heights with margins, and the width is the widest child with
     * margins, each plus padding. This also marks the ranges stale.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        invalidateScrollRanges();

        int maxChildWidth = 0;
        int marginHeight = 0;
        int measuredState = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if ( child.getVisibility() == GONE )
                continue;

            // heightUsed is 0 for every child, so each one is measured against the full height
            // spec.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Width
            int childWidth = child.getMeasuredWidth();
            maxChildWidth = Math.max(maxChildWidth, childWidth + lp.leftMargin + lp.rightMargin);

            // Height
            int childHeight = child.getMeasuredHeight();
            marginHeight = marginHeight + childHeight + lp.topMargin + lp.bottomMargin;

            measuredState = combineMeasuredStates(measuredState, child.getMeasuredState());
        }

        int finalWidth = maxChildWidth;
        finalWidth += getPaddingLeft() + getPaddingRight();

        int finalHeight = marginHeight;
        finalHeight += getPaddingTop() + getPaddingBottom();

        finalWidth = Math.max(finalWidth, getSuggestedMinimumWidth());
        finalHeight = Math.max(finalHeight, getSuggestedMinimumHeight());

        finalWidth = resolveSizeAndState(finalWidth, widthMeasureSpec, measuredState);
        // Height is resolved against an unspecified spec, so it always fits all children
        int resolvedHeight = resolveSizeAndState(finalHeight, 0, measuredState << MEASURED_HEIGHT_STATE_SHIFT);

        setMeasuredDimension(finalWidth, resolvedHeight);

        if (finalHeight != mLastHeight)
            onHeightChanged();

        mLastHeight = finalHeight;
    }

    public void setAppBarMoveListner(AppBarMoveListner appBarMoveListner) {
        mAppBarMoveListner = appBarMoveListner;
    }

    /**
     * Moves the stack to the given offset after clamping it.
     */
    public void setOffset(int offset) {
        if ( mOffsetTop != offset )
            onOffsetChanged();

        offset = constrainOffset(offset);

        // Positive distance the stack has to hide.
        int scrollY = - offset;
        final int size = mLevelSortedViews.size();

        // Every call starts shares from 0, because calViewNewOffsetBefore accumulates into
        // tempOffset.
        for (int i = 0; i < size; ++i) {
            ViewTuple tuple = mLevelSortedViews.get(i);
            tuple.newOffset = 0;
            tuple.tempOffset = 0;
        }

        calChildrenOffset(scrollY);

        // Stored before moveChildren, whose pin check reads it.
        mOffsetTop = offset;
        moveChildren();

        // Shifts by the gap between the wanted and the present displacement from mLayoutTop, so
        // repeated calls do not pile up. Example: mLayoutTop 100, top 80 and offset -50 move the
        // layout by -30, to 70.
        ViewCompat.offsetTopAndBottom(this, mOffsetTop - (getTop() - mLayoutTop));

        notifyScrollChanged();

        if (mStandaloneSearchBar)
            invalidate();

        // The listener hears only offsets that differ from the last one reported.
        if (mAppBarMoveListner != null && mOffsetTop != mLastOffsetTop) {
            mAppBarMoveListner.onAppBarMove(mOffsetTop);
            mLastOffsetTop = mOffsetTop;
        }
    }

    public void setStandaloneSearchBar(boolean b) {
        mStandaloneSearchBar = b;
    }

    /**
     * Sets the level that constrainOffset keeps in view; see getAboutToHideLevelOffset.
     */
    public void setStayOnScreenLevel(int level) {
        mMinOffsetLevel = level;
    }

    /**
     * Runs one animation step per post and reposts itself while the scroller is running.
     */
    public class FlingRunnable implements Runnable {
        private FlingRunnable() {
        }

        @Override
        public void run() {
            if ( mScroller == null )
                return;

            if ( mScroller.computeScrollOffset() ) {
                boolean keepFling = true;
                int dy = 0;
                int lastY = getCurrentOffset();

                int currentY = mScroller.getCurrY();
                // With the base value Integer.MIN_VALUE, this never cuts the animation short.
                int minY = getMinFlyScrollOffset();
                if ( minY > currentY ) {
                    currentY = minY;
                    keepFling = false;
                }
                if ( lastY != currentY ) {
                    // dy is positive when the offset decreases, that is when the stack moves up.
                    // setOffset clamps currentY, so the stored offset can differ from the
                    // scroller's.
                    dy = lastY - currentY;
                    setOffset(currentY);
                }
                if ( !mIsFreeFly )
                    onScroll(dy);

                if (keepFling)
                    ViewCompat.postOnAnimation(SlideFrameLayout.this, this);
                else {
                    boolean isFreeFly = mIsFreeFly;
                    mIsFreeFly = false;
                    if ( !isFreeFly )
                        onFlyFinished();
                }
            } else {
                // mIsFreeFly is cleared before the hook runs, so the next animation starts clean.
                boolean isFreeFly = mIsFreeFly;
                mIsFreeFly = false;
                if ( !isFreeFly )
                    onFlyFinished();
            }
        }
    }

    /**
     * Receives each new offset from setOffset.
     */
    public interface AppBarMoveListner {
        public void onAppBarMove(int y);
    }

}
