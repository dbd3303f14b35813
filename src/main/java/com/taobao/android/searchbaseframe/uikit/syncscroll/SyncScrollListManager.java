/*
 * Keeps three stacked children of a NestedCoordinatorLayout moving as one column: a top area that
 * is a scroll view or a RecyclerView, a wrapper holding an optional snap view, and a bottom
 * RecyclerView. install must run before the other instance methods, because it builds the arbiter,
 * the top wrapper and the layout listeners they use. Each child gets a SyncScrollBehavior built
 * with this manager and its area type. ScrollArbiter takes an area type and a vertical delta,
 * first shifts all three views by offsetting their positions, then scrolls content with whatever
 * is left. It records the offsets, derives a pin state from them, and reports changes through
 * OffsetChangedListener.
 */
package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能：智能同步地在 TopView, SnapView, RecommendView 这三个 View 的滚动
 * 有关术语：
 * 1. 推荐页：只显示 RecommendView, SnapView, 和 TopView 露出一些
 * 2. 整页：显示所有 TopView, SnapView, 和 RecommendView
 * 3. Pin：指 SnapView 显示在屏幕顶端
 * 4. Snap：开启了吸顶功能的 SnapView
 * 5. SnapWrapper：NestedScrollView, 包含 SnapView
 */
@SuppressWarnings({"NullableProblems", "packageVisibility"})
public class SyncScrollListManager {
    private static final boolean ASSERT = true;
    private static final boolean DEBUG = false;
    private static final boolean VERBOSE = false;
    // Indexed by the AREA_TYPE_* values, so its order must stay top, snap, bottom.
    public static final String[] AREA_NAME = new String[]{"top", "snap", "bottom"};
    public static final int AREA_TYPE_TOP = 0;
    public static final int AREA_TYPE_SNAP = 1;
    public static final int AREA_TYPE_BOTTOM = 2;

    private NestedCoordinatorLayout mRoot;
    private TopView mTopView;
    // Created by install even when there is no snap view, so the layout always has a middle area
    // for the arbiter to offset.
    private ShrinkNestedScrollView mSnapWrapper;
    @Nullable
    private View mSnapView;
    @NonNull
    private RecyclerView mBottomRecyclerView;

    // When true, the arbiter clamps the snap wrapper's on-screen top at 0, so it stays pinned
    // while its logical offset keeps moving.
    private boolean mSnap = false;
    // Starts true to match install, which leaves the bottom and snap areas invisible; setHide
    // compares against it.
    private boolean mHide = true;
    private ScrollArbiter mArbiter;

    private View.OnLayoutChangeListener mLayoutListener;
    // One instance is shared by the top, snap and bottom views, so the same reference can later be
    // passed to removeOnLayoutChangeListener.
    private View.OnLayoutChangeListener mPositionKeeper;

    private OffsetChangedListener mListener;

    // Only stores the views; nothing is laid out until install is called.
    private SyncScrollListManager(@NonNull RecyclerView bottomRecyclerView, @Nullable View snapView) {
        mBottomRecyclerView = bottomRecyclerView;
        mSnapView = snapView;
    }

    // Casts without a check, so the view must already carry CoordinatorLayout.LayoutParams, as
    // children of mRoot do.
    private void attachBehavior(View view, int areaType) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        lp.setBehavior(new SyncScrollBehavior(this, areaType));
    }

    @SuppressWarnings("unused")
    public static SyncScrollListManager create(RecyclerView bottomRecyclerView, @Nullable View snapView) {
        return new SyncScrollListManager(bottomRecyclerView, snapView);
    }

    // Static scratch buffer shared by both position finders and every instance. It grows when the
    // span count is at least its length; for example, length 2 and 3 spans gives a new int[3].
    private static int[] mTmpArray = new int[2]; // 在计算一次后一直保留

    // Returns the last completely visible adapter position. For a staggered grid it takes the
    // largest value across spans and skips NO_POSITION, so spans reporting {5, -1, 7} give 7. It
    // returns -1 for any other or missing layout manager, or when nothing is fully visible.
    public static int findCompletelyLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            if (spanCount >= mTmpArray.length) mTmpArray = new int[spanCount];
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(mTmpArray);
            if (mTmpArray != null && mTmpArray.length > 0) {
                int pos = Integer.MIN_VALUE;
                for (int i = 0; i < spanCount; i++) {
                    int p = mTmpArray[i];
                    if (p != RecyclerView.NO_POSITION && p > pos) {
                        pos = p;
                    }
                }
                // The MIN_VALUE sentinel survives only if every span reported NO_POSITION, and
                // that case maps to -1.
                lastPosition = pos != Integer.MIN_VALUE ? pos : -1;
            }
        }
        return lastPosition;
    }

    // Lets keepPosition skip resetting the bottom list while the top area has collapsed to
    // nothing.
    private boolean isTopViewZeroHeight() {
        return mTopView.getHeight() == 0;
    }

    // Detaches the position keeper from the current top view, clears the top behavior and removes
    // the root listener. It then requests a layout so the coordinator lays its children out again
    // without that behavior.
    public void destroy() {
        mTopView.removeOnLayoutChangeListener(mPositionKeeper);
        ((CoordinatorLayout.LayoutParams)mTopView.getView().getLayoutParams()).setBehavior(null);
        mRoot.removeOnLayoutChangeListener(mLayoutListener);
        mRoot.requestLayout();
    }

    // Mirror of the last-position finder that takes the smallest position across spans, so {3, 0,
    // -1} gives 0. It returns -1 when no item is fully visible; the local named lastPosition holds
    // the first position here.
    public int findFirstCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            if (spanCount >= mTmpArray.length) mTmpArray = new int[spanCount];
            staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(mTmpArray);
            if (mTmpArray != null && mTmpArray.length > 0) {
                int pos = Integer.MAX_VALUE;
                for (int i = 0; i < spanCount; i++) {
                    int p = mTmpArray[i];
                    if (p != RecyclerView.NO_POSITION && p < pos) {
                        pos = p;
                    }
                }
                lastPosition = pos != Integer.MAX_VALUE ? pos : -1;
            }
        }
        return lastPosition;
    }

    public ScrollArbiter getArbiter() {
        return mArbiter;
    }

    @NonNull
    public RecyclerView getBottomRecyclerView() {
        return mBottomRecyclerView;
    }

    public CoordinatorLayout getRoot() {
        return mRoot;
    }

    @Nullable
    public View getSnapView() {
        return mSnapView;
    }

    public ShrinkNestedScrollView getSnapWrapper() {
        return mSnapWrapper;
    }

    // Requires install first, since mArbiter is only created there.
    public void gotoToRecommend() {
        mArbiter.gotoToRecommend();
    }

    public void gotoTop() {
        mArbiter.gotoTop();
    }

    /**
     * @param root NestedCoordinatorLayout
     */
    public SyncScrollListManager install(View root) {
        if (root == null) throw new IllegalArgumentException("Root view is null");
        if (!(root instanceof NestedCoordinatorLayout)) {
            throw new IllegalArgumentException("Root view is not NestedCoordinatorLayout but: " + root.toString());
        }
        NestedCoordinatorLayout nr = (NestedCoordinatorLayout) root;
        if (nr.getChildCount() == 0) {
            throw new IllegalArgumentException("NestedCoordinatorLayout view has to have a child for sync scroll");
        }
        View topView = nr.getChildAt(0);
        // Same two types TopView accepts, so the TopView constructor below cannot throw for this
        // child.
        if (!(topView instanceof ShrinkNestedScrollView) && !(topView instanceof RecyclerView)) {
            throw new IllegalArgumentException("NestedCoordinatorLayout view has to be a ShrinkNestedScrollView or RecyclerView");
        }
        mRoot = nr;
        mRoot.setManager(this);
        mTopView = new TopView(topView);
        mSnapWrapper = new ShrinkNestedScrollView(root.getContext());
        // Without a snap view the wrapper stays empty but still takes the middle slot.
        if (mSnapView != null) {
            mSnapWrapper.addView(mSnapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        nr.addView(mSnapWrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nr.addView(mBottomRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The arbiter keeps its own references to the views; replaceTopView later updates its top
        // through setTopView.
        mArbiter = new ScrollArbiter(this, mTopView, mSnapWrapper, mBottomRecyclerView);

        mLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Ignores layouts that give the view no height, so a collapsed root leaves the
                // recorded offsets untouched.
                if (bottom - top > 0) {
                    mArbiter.keepOffsetOnLayoutChanged();
                }
            }
        };
        mPositionKeeper = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Same height guard. keepPosition is posted so that it runs after the current
                // layout work, once the scroll positions match the new layout.
                if (bottom - top > 0) {
                    mArbiter.keepOffsetOnLayoutChanged();
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            mArbiter.keepPosition();
                        }
                    });
                }
            }
        };

        mRoot.addOnLayoutChangeListener(mLayoutListener);
        mTopView.addOnLayoutChangeListener(mPositionKeeper);
        mSnapWrapper.addOnLayoutChangeListener(mPositionKeeper);
        mBottomRecyclerView.addOnLayoutChangeListener(mPositionKeeper);

        if (mBottomRecyclerView instanceof PartnerRecyclerView) {
            ((PartnerRecyclerView)mBottomRecyclerView).setFixPagingProblem(true);
        }

        // Behaviors are attached last, after the arbiter and listeners they rely on exist.
        attachBehavior(topView, AREA_TYPE_TOP);
        attachBehavior(mSnapWrapper, AREA_TYPE_SNAP);
        attachBehavior(mBottomRecyclerView, AREA_TYPE_BOTTOM);

        // 默认隐藏，仅执行布局定位，等着外部使用 setHide 来显示
        mBottomRecyclerView.setVisibility(View.INVISIBLE);
        // Layout and offsets still run while the views are invisible, so positions are already
        // correct when setHide(false) shows them.
        mSnapWrapper.setVisibility(View.INVISIBLE);

        return this;
    }

    // True only when bottom item 0 is the first fully visible item. A result of -1, meaning
    // nothing is fully visible, counts as not at the top.
    public boolean isBottomReachTop() {
        int position = findFirstCompletelyVisibleItemPosition(mBottomRecyclerView);
        return position == 0;
    }

    public boolean isHide() {
        return mHide;
    }

    public boolean isSnap() {
        return mSnap;
    }

    // True while the top area has not been pushed above the root's top edge.
    public boolean isTopReachTop() {
        return mArbiter.isTopReachTop();
    }

    // Does nothing without a listener. It passes the logical snap offset, not the clamped
    // on-screen one.
    public void notifyOffsetChanged() {
        if (mListener == null) return;
        mListener.onOffsetChanged(mArbiter.getTopOffset(), mArbiter.getSnapOffset(), mArbiter.getBottomOffset());
    }

    /**
     * 使用位于第一个 RecyclerView 的 view 代替:
     *  1. 可以是 ShrinkNestedScrollView
     *  2. 可以是 RecyclerView
     * @param topView 新的 New Top View
     */
    public void replaceTopView(View topView) {
        // Resets the offsets to the page top while the old top view is still in place, so the
        // heights used belong to the old view.
        gotoTop();

        mTopView.removeOnLayoutChangeListener(mPositionKeeper);
        // The new view goes in at index 0, so the child order stays top, snap, bottom.
        mRoot.removeView(mTopView.getView());
        mRoot.addView(topView, 0, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTopView = new TopView(topView);
        // The arbiter is pointed at the new wrapper before the listener is added, so the next
        // layout callback measures the new view.
        mArbiter.setTopView(mTopView);
        mTopView.addOnLayoutChangeListener(mPositionKeeper);
        attachBehavior(topView, AREA_TYPE_TOP);
    }

    public void setHide(boolean hide) {
        // Avoids stopping nested scrolls and resetting offsets when nothing changes.
        if (mHide == hide) return;  // 状态没变化时，不需要再处理
        // The arbiter resets offsets before visibility changes, and mHide is written last.
        mArbiter.onHideSwitched(hide);
        mBottomRecyclerView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        mSnapWrapper.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        mHide = hide;
    }

    public void setOffsetChangedListener(OffsetChangedListener listener) {
        mListener = listener;
    }

    // Only stores the flag; it takes effect on the next snap offset change. Returns this for
    // chaining.
    public SyncScrollListManager setSnap(boolean snap) {
        mSnap = snap;
        return this;
    }

    public void stopAllNestedScroll() {
        // Stops only the non-touch, fling-type nested scroll of each area.
        mSnapWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        mTopView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        mBottomRecyclerView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
    }

    public void stopAllScroll() {
        mTopView.stopScroll();
        mBottomRecyclerView.stopScroll();
    }

    // 断言检查，不执行任何操作
    private static void ASSERT(boolean condition) {
    }

    // Source-only marker restricting ints to the three area constants.
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AREA_TYPE_TOP, AREA_TYPE_SNAP, AREA_TYPE_BOTTOM})
    public @interface AREA_TYPE {
    }

    // Holds the layout state. mTopOffset is the top view's top. mSnapOffset is the snap area's
    // logical top, normally the top offset plus the top height. mVisualSnapOffset is the wrapper's
    // actual top when snapping clamps it. mBottomOffset is the bottom list's top.
    public static class ScrollArbiter {
        private static final String LOG_TAG = "ScrollArbiter";
        public static final int STATE_REACH_TOP = 0;
        public static final int STATE_INSIDE_CONTENT = 1;
        public static final int STATE_REACH_BOTTOM = 2;
        private int mTopState = STATE_REACH_TOP;
        private int mBottomState = STATE_REACH_TOP;

        /**
         * Derived from the offsets by updatePinState: TOP when the top area sits at 0, BOTTOM when
         * the bottom list sits at 0, DRAG in between.
         */
        public static final int PIN_STATE_TOP = 0;
        public static final int PIN_STATE_DRAG = 1;
        public static final int PIN_STATE_BOTTOM = 2;

        private int mTopOffset;
        private int mSnapOffset;
        private int mVisualSnapOffset;
        private int mBottomOffset;
        private int mPinState = PIN_STATE_TOP;
        /**
         * Set when the top area is shorter than the root. While true, onPreAreaScroll no longer
         * forces upward drags into the top view's content first.
         */
        private boolean mIsShortTop = false;

        public SyncScrollListManager mManager;
        private TopView mTop;
        private ShrinkNestedScrollView mSnap;
        private RecyclerView mBottom;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({PIN_STATE_TOP, PIN_STATE_DRAG, PIN_STATE_BOTTOM})
        public @interface PIN_STATE {
        }

        public ScrollArbiter(SyncScrollListManager manager, TopView topView, ShrinkNestedScrollView snapView, RecyclerView bottomView) {
            mManager = manager;
            mTop = topView;
            mSnap = snapView;
            mBottom = bottomView;
        }

        //// in recommend | pin top | pin bottom
        //// top < 0  |  =0 | >0（snap）
        //// snap <  h | <= h | >0（top）
        //// bottom > h_all | >= h_all | >= h（bottom）

        private int consumeOffset(int type, int offset) {
            // Moving up shifts all three views by at most mBottomOffset, so the bottom list stops
            // at the root's top. For example, bottom at 300 and offset 500 moves 300 and returns
            // 300, leaving 200.
            if (offset > 0) {// move up
                // 1. 止于 TopView
                offset = offset < mBottomOffset ? offset : mBottomOffset;
                int offsetY = -offset;

                // The returned amount has the same sign as the input and tells the caller how much
                // of the delta the layout absorbed.
                offsetSnap(offsetY);
                offsetTop(offsetY);
                offsetBottom(offsetY);

                // 2. 检查 PIN 状态
                updatePinState();
                // Listeners are notified after the pin state is updated, so they see matching
                // state.
                mManager.notifyOffsetChanged();
                return offset;
            } else if (offset < 0) {// move down
                // 1. 止于 RecommendView
                int offsetY = -mTopOffset;
                // Moving down shifts by at most -mTopOffset, so the top view stops at 0. With the
                // top at -30 and an offset of -50, offsetY is 30 and -30 is returned.
                offsetY = offsetY < -offset ? offsetY : -offset;

                offsetSnap(offsetY);
                offsetTop(offsetY);
                offsetBottom(offsetY);

                // 2. 检查 PIN 状态
                updatePinState();
                mManager.notifyOffsetChanged();
                return -offsetY;
            }
            return 0;
        }

        /**
         * Hands the leftover delta to content scrolling. Positive remainders scroll the bottom
         * list, negative ones scroll the top area, and the area that reported the delta is
         * skipped.
         */
        private void consumeScroll(int type, int offset) {
            if (offset > 0) {
                if (type != AREA_TYPE_BOTTOM) {
                    // 开始滚动 bottom
                    scrollBottom(offset);
                }
            } else if (offset < 0) {
                if (type != AREA_TYPE_TOP) {
                    // 开始滚动 top
                    scrollTop(offset);
                }
            }
        }

        /**
         * A delta of 500 with the bottom at 300 moves the layout by 300, then scrolls the bottom
         * list by the remaining 200.
         */
        private void consumeUserInput(int type, int offsetY) {
            if (offsetY == 0) return;

            // 同步滚动
            int consumedY = consumeOffset(type, offsetY);
            consumeScroll(type, offsetY - consumedY);
        }

        /**
         * The type must be 0 to 2, or the array access throws.
         */
        private String getAreaName(int type) {
            return AREA_NAME[type];
        }

        private int getRootHeight() {
            return mManager.getRoot().getHeight();
        }

        private void scrollTop(int dy) {
            mTop.scrollBy(dy);
        }

        private void updatePinState() {
            // TOP is checked first, so if both offsets are 0 the state is TOP. With the top at
            // -120 and the bottom at 80 the state is DRAG.
            if (mTopOffset == 0) {
                mPinState = PIN_STATE_TOP;
                ASSERT(mBottomOffset != 0);
            } else if (mBottomOffset == 0) {
                mPinState = PIN_STATE_BOTTOM;
            } else {
                mPinState = PIN_STATE_DRAG;
            }
        }

        public int getBottomOffset() {
            return mBottomOffset;
        }

        public int getSnapOffset() {
            return mSnapOffset;
        }

        public int getTopOffset() {
            return mTopOffset;
        }

        /**
         * Puts the top and snap areas just above the screen with the bottom list at 0. With a top
         * height of 400 and a snap height of 100 this gives -500, -100 and 0, and the pin state
         * becomes BOTTOM.
         */
        public void gotoToRecommend() {
            setTopOffset(-mSnap.getHeight() - mTop.getHeight());
            setSnapOffset(-mSnap.getHeight());
            setBottomOffset(0);

            updatePinState();
            mManager.notifyOffsetChanged();

            // Scrolls the top content to its end and the bottom list back to its first item, so
            // each area shows its edge next to the snap area.
            mTop.scrollToBottom();
            mBottom.scrollToPosition(0);
        }

        /**
         * The whole page starts at 0. With heights 400 and 100 the offsets become 0, 400 and 500,
         * and the pin state becomes TOP.
         */
        public void gotoTop() {
            setTopOffset(0);
            setSnapOffset(mTop.getHeight());
            setBottomOffset(mTop.getHeight() + mSnap.getHeight());

            updatePinState();
            mManager.notifyOffsetChanged();

            mTop.scrollToTop();
            mBottom.scrollToPosition(0);
        }

        public boolean isTopReachTop() {
            return mTopOffset >= 0;
        }

        /**
         * After a layout the real view tops can differ from the recorded offsets. This method
         * first copies the real tops into the record, then re-applies the position for the current
         * pin state, which is not recomputed here.
         */
        public void keepOffsetOnLayoutChanged() {
            mIsShortTop = mTop.getHeight() < getRootHeight();
            // 布局前的 top 偏移量，拖动状态下用于恢复
            int topOffset = mTopOffset;
            // Returns early when every recorded value already matches the views. The snap check
            // uses top plus height, and the visual check uses the wrapper's real top.
            if (mTopOffset == mTop.getTop()
                    && mSnapOffset == mTopOffset + mTop.getHeight()
                    && mVisualSnapOffset == mSnap.getTop()
                    && mBottomOffset == mBottom.getTop()
                    ) {
                return;  // 位置没有变化
            }
            // Resetting the record to the real positions first lets the set*Offset calls compute
            // their deltas from where the views really are.
            mSnapOffset = (mTopOffset = mTop.getTop()) + mTop.getHeight();
            mVisualSnapOffset = mSnap.getTop();
            mBottomOffset = mBottom.getTop();

            switch (mPinState) {
                case PIN_STATE_TOP:
                    setTopOffset(0);
                    setSnapOffset(mTop.getHeight());
                    setBottomOffset(mTop.getHeight() + mSnap.getHeight());
                    break;
                case PIN_STATE_DRAG:
                    setTopOffset(topOffset);
                    setSnapOffset(mTop.getHeight() + topOffset);
                    setBottomOffset(mTop.getHeight() + mSnap.getHeight() + topOffset);
                    break;
                case PIN_STATE_BOTTOM:
                    setTopOffset(-mSnap.getHeight() - mTop.getHeight());
                    setSnapOffset(-mSnap.getHeight());
                    setBottomOffset(0);
                    break;
            }
            mManager.notifyOffsetChanged();
        }

        /**
         * Runs posted after a layout. When the layout is dragged or pinned at the bottom, the top
         * content is scrolled to its end. When the top area is visible and has height, the bottom
         * list is reset to item 0.
         */
        public void keepPosition() {
            if (!mTop.isReachBottom()) {
                if (mPinState == PIN_STATE_DRAG || mPinState == PIN_STATE_BOTTOM) {
                    mTop.scrollToBottom();
                }
            }
            if (!mManager.isBottomReachTop()) {
                if ((mPinState == PIN_STATE_TOP || mPinState == PIN_STATE_DRAG) && !mManager.isTopViewZeroHeight()) {
                    mBottom.scrollToPosition(0);
                }
            }
        }

        /**
         * Relative shift that moves the view and the record by the same amount; a zero delta is
         * ignored.
         */
        public void offsetBottom(int offsetY) {
            if (offsetY == 0) return;
            ViewCompat.offsetTopAndBottom(mBottom, offsetY);
            mBottomOffset += offsetY;
        }

        public void offsetSnap(int offsetY) {
            if (offsetY == 0) return;
            // In snap mode the logical offset always accumulates, but the view moves only by the
            // change in the clamped value. From 40 with a delta of -100, the logical offset
            // becomes -60 and the view moves -40 to 0; a further -50 moves nothing.
            if (mManager.isSnap()) {
                int visualSnapOffset = snapClampOffset(mSnapOffset += offsetY); // 和 snapOffset 有偏移
                // 说明 visualSnapOffset 没有发生变化，需要取消 visualOffsetY 以复原

                offsetY = visualSnapOffset - mVisualSnapOffset;
                if (offsetY == 0) {
                    return;
                }
                ViewCompat.offsetTopAndBottom(mSnap, offsetY);
                mVisualSnapOffset = visualSnapOffset;
            } else {
                // Without snapping the wrapper follows the delta directly, and mVisualSnapOffset
                // is left as is.
                ViewCompat.offsetTopAndBottom(mSnap, offsetY);
                mSnapOffset += offsetY;
            }
        }

        public void offsetTop(int offsetY) {
            if (offsetY == 0) return;
            ViewCompat.offsetTopAndBottom(mTop.getView(), offsetY);
            mTopOffset += offsetY;
        }

        /**
         * Ignores consumed scroll while hidden; otherwise the consumed vertical amount goes
         * through the layout-first routing.
         */
        public void onAreaScroll(int type, int dxConsumed, int dyConsumed) {
            if (mManager.isHide()) {
                if (type != AREA_TYPE_TOP) {
                    SyncScrollListManager.ASSERT(dxConsumed == 0 && dyConsumed == 0);
                }
                return;
            }

            consumeUserInput(type, dyConsumed);
        }

        public void onHideSwitched(boolean hide) {
            // Flings are stopped first, so no pending nested fling moves the layout after the
            // reset. Showing again keeps the current offsets.
            mManager.stopAllNestedScroll();
            if (hide) {
                // 切换为隐藏时，总是定位到默认的首页
                setTopOffset(0);
                setSnapOffset(mTop.getHeight());
                setBottomOffset(mTop.getHeight() + mSnap.getHeight());

                updatePinState();
                mManager.notifyOffsetChanged();
            }
        }

        // 用于 ShrinkNestedScrollView 的嵌套滚动
        public void onPreAreaScroll(int type, int offsetY, int[] consumed) {
            // consumed[1] is the vertical slot of the nested-scroll array. While hidden, deltas
            // from the snap and bottom areas are fully consumed, so only the top area can scroll.
            if (mManager.isHide()) {
                if (type != SyncScrollListManager.AREA_TYPE_TOP) {
                    consumed[1] = offsetY;  // 不允许 top 之外的控制权利
                }
                return;
            }

            // When pinned at the bottom, a downward drag starting in the top or snap area scrolls
            // the bottom list instead and consumes the whole delta.
            if (mPinState == PIN_STATE_BOTTOM && type != AREA_TYPE_BOTTOM && offsetY < 0) {
                // 转移 bottomRecyclerView
                scrollBottom(offsetY);
                consumed[1] = offsetY;
                return;
            }
            // When a tall top area sits at the page top, upward drags from the snap or bottom area
            // scroll the top content first and consume the whole delta.
            if (!mIsShortTop && mPinState == PIN_STATE_TOP && type != AREA_TYPE_TOP && offsetY > 0) {
                // 即便是可以滚动时，也要让 TopView 来滚动
                scrollTop(offsetY);
                consumed[1] = offsetY;
                return;
            }
            // Only upward drags from the bottom and downward drags from the top move the layout
            // here; any other delta is left unconsumed for the view to handle.
            if ((type == AREA_TYPE_BOTTOM && offsetY > 0) || (type == AREA_TYPE_TOP && offsetY < 0)) {
                consumed[1] = consumeOffset(type, offsetY);
            }
        }

        public void scrollBottom(int dy) {
            mBottom.scrollBy(0, dy);
        }

        /**
         * Absolute placement: the delta is taken from the recorded offset, so the record must
         * match the view, which keepOffsetOnLayoutChanged restores.
         */
        public void setBottomOffset(int offset) {
            int offsetY = offset - mBottomOffset;
            if (offsetY == 0) return;
            ViewCompat.offsetTopAndBottom(mBottom, offsetY);
            mBottomOffset = offset;
        }

        /**
         * In snap mode this stores the logical offset and moves the view only to the clamped
         * position, so -100 puts the wrapper at 0. Without snapping it moves the wrapper to the
         * exact offset.
         */
        public void setSnapOffset(int offset) {
            if (mManager.isSnap()) {
                mSnapOffset = offset;
                int visualSnapOffset = snapClampOffset(offset);
                int offsetY = visualSnapOffset - mVisualSnapOffset;
                if (offsetY == 0) return;
                ViewCompat.offsetTopAndBottom(mSnap, offsetY);
                mVisualSnapOffset = visualSnapOffset;
            } else {
                int offsetY = offset - mSnapOffset;
                if (offsetY == 0) return;
                ViewCompat.offsetTopAndBottom(mSnap, offsetY);
                mSnapOffset = offset;
            }
        }

        public void setTopOffset(int offset) {
            int offsetY = offset - mTopOffset;
            if (offsetY == 0) return;
            ViewCompat.offsetTopAndBottom(mTop.getView(), offsetY);
            mTopOffset = offset;
        }

        /**
         * Only swaps the reference; the offsets are recomputed on the next layout callback.
         */
        public void setTopView(TopView topView) {
            mTop = topView;
        }

        /**
         * Clamps negative offsets to 0, so the wrapper never rises above the root's top: -100
         * gives 0, and 250 gives 250.
         */
        public int snapClampOffset(int offset) {
            // 修正实际偏移量，确保显示树的开关功能
            if (offset <= 0) {  // 不能向上超过 top
                offset = 0;
            }
            return offset;
        }
    }

    // Wraps either a RecyclerView or a ShrinkNestedScrollView and dispatches each operation on
    // mType. The constructor rejects any other view, so the default branches do not run for built
    // instances.
    public static class TopView {
        private int mType;
        public static final int TYPE_SCROLL_VIEW = 0;
        public static final int TYPE_RECYCLER_VIEW = 1;
        private View mView;
        private RecyclerView mRecyclerView;
        private ShrinkNestedScrollView mScrollView;

        public TopView(View topView) {
            if (topView instanceof RecyclerView) {
                mType = TYPE_RECYCLER_VIEW;
                mRecyclerView = (RecyclerView) topView;
                mView = topView;
            } else if (topView instanceof ShrinkNestedScrollView) {
                mType = TYPE_SCROLL_VIEW;
                mScrollView = (ShrinkNestedScrollView) topView;
                mView = topView;
            } else {
                throw new IllegalArgumentException("TopView type err");
            }
        }

        public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
            mView.addOnLayoutChangeListener(listener);
        }

        public int getHeight() {
            return mView.getHeight();
        }

        public int getTop() {
            return mView.getTop();
        }

        public View getView() {
            switch (mType) {
                case TYPE_SCROLL_VIEW:
                    return mScrollView;
                case TYPE_RECYCLER_VIEW:
                    return mRecyclerView;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        /**
         * 比如，触点停留在 SnapView 上，快速移动超过 TopView 时，导致 TopView滑动了一部分，但是并没有全部滑过，也就停止了。
         */
        public boolean isReachBottom() {
            // With an empty adapter the finder returns -1, which equals 0 - 1, so an empty list
            // counts as reached; a null adapter gives false.
            switch (mType) {
                case TYPE_SCROLL_VIEW:
                    return !mScrollView.canScrollVertically(1);
                case TYPE_RECYCLER_VIEW:
                    int completelyLastVisibleItemPosition = findCompletelyLastVisibleItemPosition(mRecyclerView);
                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                    return adapter != null && completelyLastVisibleItemPosition == adapter.getItemCount() - 1;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void removeOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
            mView.removeOnLayoutChangeListener(listener);
        }

        public void scrollBy(int offsetY) {
            switch (mType) {
                case TYPE_SCROLL_VIEW:
                    mScrollView.scrollBy(0, offsetY);
                    break;
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.scrollBy(0, offsetY);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void scrollToBottom() {
            switch (mType) {
                case TYPE_SCROLL_VIEW:
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                    break;
                case TYPE_RECYCLER_VIEW:
                    // Requires a non-null adapter; an empty one asks for position -1.
                    mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void scrollToTop() {
            switch (mType) {
                case TYPE_SCROLL_VIEW:
                    mScrollView.scrollTo(0, 0);
                    break;
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.scrollToPosition(0);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void stopNestedScroll(int type) {
            switch (mType) {
                case TYPE_SCROLL_VIEW:
                    mScrollView.stopNestedScroll(type);
                    break;
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.stopNestedScroll(type);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }


        /**
         * The scroll view is halted with a zero-distance smooth scroll, while the RecyclerView has
         * a direct stopScroll.
         */
        public void stopScroll() {
            switch (mType) {
                case TYPE_SCROLL_VIEW:
                    mScrollView.smoothScrollBy(0, 0);
                    break;
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.stopScroll();
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }
    }

    // Receives the logical offsets after each change reported through notifyOffsetChanged.
    public interface OffsetChangedListener {
        void onOffsetChanged(int topOffset, int snapOffset, int bottomOffset);
    }
}
