/*
 * A collapsible header layout that keeps its vertical offset in step with a scrolling list, its
 * AppBarPartner. The partner reports list scrolls through onPartnerScrollStart, onPartnerScrolled
 * and onPartnerScrollEnd, in that order. The header clamps its offset between the base class's
 * level offsets and, when valid, the list's leading and bottom item offsets. In the other
 * direction, the nested Behavior stops the partner and forwards header drags to its scrollBy. When
 * a drag or fling ends, the header snaps either to the list top or, with auto snap on, to the pin
 * or off-screen level, and every offset or height change is reported to a single Delegate.
 */
package com.taobao.android.searchbaseframe.business.srp.header.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.uikit.appbar.HeaderBehavior;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.SearchLog;

@CoordinatorLayout.DefaultBehavior(SearchAppBarLayout.Behavior.class)
public class SearchAppBarLayout extends SlideFrameLayout {

    public static final int POSITION_BOTTOM = 100;

    /**
     * 完全折叠
     */
    public static final int LEVEL_FOLD  = 0;
    /**
     * 隐藏到屏幕外面
     */
    public static final int LEVEL_OFF_SCREEN = 1;
    /**
     * 钉住不滚走
     */
    public static final int LEVEL_PIN  = 2;
    /**
     * 保留关键布局
     */
    public static final int LEVEL_BANNER  = 3;
    /**
     * 保持至少能显示错误提示
     */
    public static final int LEVEL_ERROR_TIP = 4;

    private static final String LOG_TAG = "SearchAppBarLayout";

    //手指移动多少距离锁定方向
    private int mLockThreshold;

    public interface Delegate {
        void onAppBarOffsetChanged();
    }

    /**
     * 共享滚动的appbar,bar可以向下滚到底部, content同时滚动到顶部.
     */
    public interface AppBarPartner {

        /**
         * 被滚动或者传值之前, 停止fling/drag
         */
        void stopScroll();

        /**
         * 配合canScroll使用
         */
        boolean canHeaderDrag();

        /**
         * 列表首个元素的offset, Integer.MAX_VALUE 表示无效
         */
        int getLeadingItemOffset();

        /**
         * 列表底部的offset, Integer.MAX_VALUE 表示无效
         */
        int getBottomItemOffset();

        @Nullable
        SearchAppBarLayout getPartner();

        void setPartner(@Nullable SearchAppBarLayout partner);

        /**
         * AppBar可能会触发列表滚动
         */
        void scrollBy(int dx, int dy);
    }





    /**
     * When true, a finished fling or partner scroll snaps to the pin or off-screen level. When
     * false, only the snap to the list top after a fling applies, and onPartnerScrollEnd does
     * nothing.
     */
    private boolean mAutoSnap = false;

    /**
     * Sum of dy since the last onPartnerScrollStart, compared with mLockThreshold to keep the
     * first chosen direction.
     */
    private int mAccumulatedDy;

    private AppBarPartner mPartner;

    private Delegate mDelegate;

    /**
     * One-shot task that runs on the next onDraw and is then cleared.
     */
    private Runnable mDelayedTask;

    public SearchAppBarLayout(Context context) {
        super(context);
        setStayOnScreenLevel(LEVEL_PIN);
        initDimension(context);
        // ViewGroups skip onDraw by default; clearing the flag lets onDraw run the task queued by
        // setRequestLayoutInDraw.
        setWillNotDraw(false);
    }

    public SearchAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStayOnScreenLevel(LEVEL_PIN);
        initDimension(context);
        setWillNotDraw(false);
    }

    /**
     * 滚轴的手指移动一些距离后先锁定手指滑动的方向, 代替目前的单轴滚动.
     */
    private void initDimension(Context context) {
        // Converts 2 mm into pixels for the current display, so the lock distance has the same
        // physical length at any screen density.
        mLockThreshold = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 2, context.getResources().getDisplayMetrics());
    }

    /**
     * 考虑{@link #mPartner}为空和list没有填充完的情况.
     */
    private int scrollOffsetMin() {
        // Lowest allowed offset: the pin level, raised when a short list cannot follow further.
        // Example: pin -300, current -100, bottom item offset 100 gives -100 - 100 = -200, and
        // max(-300, -200) = -200. With a bottom offset of 500 the result stays -300. A null
        // partner or a MAX_VALUE bottom offset leaves the pin level.
        int res = getAboutToHideLevelOffset(LEVEL_PIN);
        AppBarPartner partner = getPartner();
        if (partner == null)
            return res;

        int bottomItemOffset = partner.getBottomItemOffset();
        if (bottomItemOffset == Integer.MAX_VALUE)
            return res;

        bottomItemOffset = getCurrentOffset() - bottomItemOffset;
        return Math.max(res, bottomItemOffset);
    }



    /**
     * Flings use the same floor as drags.
     */
    @Override
    public int getMinFlyScrollOffset() {
        return scrollOffsetMin();
    }

    public boolean canScroll() {
        // Dragging is refused while any visible child sets stopScroll. GONE children are skipped,
        // and children without this class's LayoutParams never block.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof LayoutParams && ((LayoutParams) lp).stopScroll) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onFlyFinished() {
        // With auto snap on, the header settles on the nearer of pin and off-screen. Otherwise it
        // only moves to the list's leading item offset.
        if (mAutoSnap) {
            trySnapToPinOrOffScreen(0);
        } else {
            trySnapToListTop();
        }
    }

    /**
     * fling停止后执行吸附逻辑.
     */
    private void trySnapToListTop() {


        AppBarPartner partner = getPartner();
        if (partner == null)
            return;

        int offset = partner.getLeadingItemOffset();
        // MAX_VALUE means the partner has no valid leading offset. The header only flies when the
        // leading offset is greater than the current one, never to a smaller value.
        if (offset != Integer.MAX_VALUE && offset > getCurrentOffset()) {
            freeFlyTo(offset);
        }

    }

    /**
     * 吸附逻辑, 不考虑bottomBar
     */
    private void trySnapToPinOrOffScreen(int scrollDirection) {

        if (!mAutoSnap)
            return;

        AppBarPartner partner = getPartner();
        if (partner == null) {
            return;
        }

        int pinOffset = getAboutToHideLevelOffset(LEVEL_PIN);
        int offScreenOffset = getAboutToHideLevelOffset(LEVEL_OFF_SCREEN);

        int offset = partner.getLeadingItemOffset();
        // When a valid leading offset exists, the pin target is never less than it.
        if (offset != Integer.MAX_VALUE) {
            pinOffset = Math.max(offset, pinOffset);
        }

        // Direction 0 picks the nearer target. Example: pin -100, off-screen -300, current -180
        // gives -80 >= -120, so the header flies off-screen. A negative direction always goes
        // off-screen and a positive one always goes to pin.
        if (scrollDirection == 0) {
            int currentOffset = getCurrentOffset();
            if (currentOffset - pinOffset >= offScreenOffset - currentOffset) {
                freeFlyTo(offScreenOffset);
            } else {
                freeFlyTo(pinOffset);
            }
        } else if (scrollDirection < 0) {
            freeFlyTo(offScreenOffset);
        } else if (scrollDirection > 0) {
            freeFlyTo(pinOffset);
        }
    }

    @Override
    public void onHeightChanged() {
        // Height and offset changes both reach the delegate through the same callback, so the
        // delegate cannot tell them apart.
        if (mDelegate != null) {
            mDelegate.onAppBarOffsetChanged();
        }
    }

    @Override
    public void onOffsetChanged() {

        if (mDelegate != null) {
            mDelegate.onAppBarOffsetChanged();
        }
    }

    /**
     * Stores the task and invalidates so the task runs on the next draw. A second call before that
     * draw replaces the first task.
     */
    public void setRequestLayoutInDraw(Runnable task) {
        this.mDelayedTask = task;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mDelayedTask != null) {
            // An exception is logged, not rethrown. The task is cleared either way, so it runs at
            // most once.
            try {
                mDelayedTask.run();
            } catch (Exception e) {
                SearchLog.logE(LOG_TAG, "mDelayedTask err", e);
            }
            mDelayedTask = null;
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, so the framework converts other params through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the width and wrap their height.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public void setAutoSnap(boolean autoSnap) {
        mAutoSnap = autoSnap;
    }


    public void setDelegate(Delegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    public void setPartner(AppBarPartner partner) {
        mPartner = partner;
    }

    public AppBarPartner getPartner() {
        return mPartner;
    }

    /**
     * 尽可能向下滚动到level对应的offset.
     * <p>
     * 还要考虑到list的item的高度
     */
    public void foldAsMuchAsPossible(int level) {
        // Starting from MIN_VALUE makes a missing or invalid leading offset drop out of the max,
        // which leaves the level offset. Example: leading -150 and level -400 give -150.
        int off = Integer.MIN_VALUE;
        if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
            off = mPartner.getLeadingItemOffset();
        }
        off = Math.max(off, getAboutToHideLevelOffset(level));
        setOffset(off);
    }

    public void snapToPartnerTop() {
        // Sets the offset directly, unlike the snaps, which use freeFlyTo. Without a valid leading
        // offset nothing happens.
        if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
            setOffset(mPartner.getLeadingItemOffset());
        }
    }



    /**
     * 先固定方向向上,向下移动, 超过一定滑动距离后再看是否需要切换方向.
     */
    public void onPartnerScrolled(int dy, boolean listTop, int listTopOffset) {


        // lock
        mAccumulatedDy += dy;
        // After more than mLockThreshold of movement in one direction, steps in the other
        // direction are dropped until onPartnerScrollStart resets the sum. Example: with threshold
        // 20, dy 30 then dy -5 gives a sum of 25 > 20 with a negative dy, so that step becomes 0.
        // The dropped dy still counts in the sum.
        if (mAccumulatedDy > mLockThreshold && dy < 0 || mAccumulatedDy < -mLockThreshold && dy > 0) {
            dy = 0;
        }


        // The bar may fold fully only when the list is at its top and its top offset is at or
        // above the off-screen level. Otherwise the off-screen level is the fold limit.
        int foldLevel =  listTop && listTopOffset >= getAboutToHideLevelOffset(LEVEL_OFF_SCREEN) ? LEVEL_FOLD : LEVEL_OFF_SCREEN;
        int currentOffset = getCurrentOffset();
        int maxOffset = getAboutToHideLevelOffset(LEVEL_PIN);

        // Pin is the floor, raised to the list top offset when the list is at its top.
        if (listTop) {
            maxOffset = Math.max(listTopOffset, maxOffset);
        }
        int minOffset = getAboutToHideLevelOffset(foldLevel);

        int upperOffset = 0;
        // Negative dy is dropped while the bar is above minOffset, so the bar holds;
        // otherwise minOffset becomes the upper bound.
        if (dy <= 0) {
            if (currentOffset > minOffset) {
                dy = 0;
            } else {
                upperOffset = minOffset;
            }
        }

        // constrain takes the floor second and the ceiling third, and the ceiling is 0 for
        // positive dy. Example: current -50, dy 30, maxOffset -200 gives constrain(-80, -200, 0) =
        // -80.
        int offset = constrain(currentOffset - dy, maxOffset, upperOffset);

        setOffset(offset);
    }

    public void onPartnerScrollStart() {

        // Must run before each new partner scroll so the direction lock starts from zero.
        mAccumulatedDy = 0;
    }

    public void onPartnerScrollEnd(int scrollDirection) {
        // The partner passes the last scroll direction. It only has an effect when auto snap is
        // on.
        trySnapToPinOrOffScreen(scrollDirection);
    }

    @Override
    public void onScroll(int dy) {
        // The partner is stopped before scrollBy, as its interface requires before it is scrolled.
        if (mPartner != null) {
            mPartner.stopScroll();
            mPartner.scrollBy(0, dy);
        }
    }

    private static int constrain(int amount, int low, int high) {
        // Clamps amount into [low, high], testing low first.
        return amount < low ? low : (amount > high ? high : amount);
    }

    public static class LayoutParams extends SlideFrameLayout.LayoutParams {

        /**
         * Read from the layout_stopScroll attribute. While it is true on a visible child,
         * canScroll refuses header drags.
         */
        public boolean stopScroll = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.SearchAppBarLayout_LayoutParams,
                    0, 0);
            stopScroll = a.getBoolean(R.styleable.SearchAppBarLayout_LayoutParams_layout_stopScroll, false);
            a.recycle();


        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int left, int top, int right, int bottom) {
            super(left, top, right, bottom);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }

    public static class Behavior extends HeaderBehavior<SearchAppBarLayout> {
        public Behavior() {
            super();
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public int getScrollRangeForDragFling(SearchAppBarLayout child) {
            // Negated floor, so a negative floor gives a positive range. Example: a floor of -300
            // gives 300.
            return -child.scrollOffsetMin();
        }

        @Override
        public boolean canDragView(SearchAppBarLayout view) {
            // A drag needs the partner's consent when a partner exists, and no visible child may
            // set stopScroll.
            boolean headerDrag = view.getPartner() == null || view.getPartner().canHeaderDrag();
            boolean scroll = view.canScroll();
            return headerDrag && scroll;
        }

        @Override
        public void onScroll(int dy, SearchAppBarLayout abl) {
            AppBarPartner mPartner = abl.getPartner();
            if (mPartner != null) {
                mPartner.stopScroll();
                mPartner.scrollBy(0, dy);
            }
        }

        @Override
        public void onTouchDown(SearchAppBarLayout abl) {
            AppBarPartner mPartner = abl.getPartner();
            if (mPartner != null) {
                mPartner.stopScroll();
            }
        }

        @Override
        public void onTouchFinished(SearchAppBarLayout abl) {
            // A release while flinging skips this; only a release with no fling calls
            // onFlyFinished here.
            if (!abl.isFling()) {
                abl.onFlyFinished();
            }
        }

        @Override
        public int getMaxDragOffset(SearchAppBarLayout abl) {
            // Drags stop at the same floor used for flings.
            return abl.scrollOffsetMin();
        }
    }

}
