/*
 * Stacks four children in a FrameLayout: a transition area, a collapsible top header, a tab strip
 * and a view pager of lists. Vertical nested scrolls from the lists move the header and tab before
 * the list itself scrolls. Measured heights are cached, and when one changes, ensureOffsetValid
 * rebuilds the tab's allowed range and re-places the children for the current pin state; layout
 * then puts each child at its stored y offset. Scrolls, animations and goto calls shift children
 * with offsetTopAndBottom, update those offsets and recompute the pin state. fireOffset reports to
 * the callback only when a value differs from the last report.
 */
package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.uikit.syncscroll.ShrinkNestedScrollView;
import com.taobao.android.searchbaseframe.xsl.page.rtl.RtlViewPager;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingParent2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Acts as nested-scrolling parent for the pager's lists: onNestedPreScroll takes scroll for the
 * header before the list gets it, and onNestedScroll takes whatever the list left over. Placement
 * depends on child index, so the children must be exactly the four added in init, in that order.
 */
public class XslPageLayout extends FrameLayout implements NestedScrollingParent2 {
    private static final String TAG = "XslPageLayout";


    /**
     * 需要测量宽高的子元素
     */
    private final ArrayList<View> mMatchParentChildren = new ArrayList<>(1);
    private ShrinkNestedScrollView mTabWrapper;
    private ShrinkNestedScrollView mTopWrapper;
    private RtlViewPager mViewPager;
    private ShrinkNestedScrollView mTransWrapper;

    /**
     * Header animation started by offsetToTop or offsetToFold; both cancel any running one first,
     * so only one animator drives the offsets at a time.
     */
    private ValueAnimator mAnimator;

    //转场区域的设定高度
    private int mTransHeight = 0;
    //转场高度
    private int mTransHeightCache;
    //top高度
    private int mTopHeightCache;
    //Tab高度
    private int mTabHeightCache;
    //bottom高度
    private int mBottomHeightCache;
    //top偏移
    private int mTopOffset;
    //Tab偏移
    private int mTabOffset;
    //bottom偏移
    private int mBottomOffset;
    //Tab吸顶的偏移
    private int mTabMinOffset;
    //Tab不吸顶的偏移
    private int mTabMaxOffset;
    //高度缓存是否使用中的标志位,有效=无变化
    private boolean mValidOffset = false;

    private int mTopPaddingTop;
    private int mTopPaddingBottom;
    private OnOffsetChangedCallback mCallback;
    /**
     * Values sent in the last callback; fireOffset compares the current state against these and
     * calls back only on a difference. They start at zero, so an initial state that is all zero
     * fires nothing.
     */
    private int mLastFiredTransHeightCache;
    private int mLastFiredTopOffset;
    private int mLastFiredTopHeightCache;
    private int mLastFiredTabOffset;
    private int mLastFiredTabHeightCache;
    private int mLastFiredBottomOffset;
    private int mLastFiredBottomHeightCache;
    private int mLastFiredRecyclerIncludeOffset;
    private int mLastFiredTabMinOffset;
    private int mLastFiredTabMaxOffset;

    /**
     * Limits pin-state values to the three constants below, checked only at compile time by
     * annotation tooling.
     */
    @IntDef({PIN_STATE_TOP, PIN_STATE_DRAG, PIN_STATE_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface XSL_PIN_STATE {
    }

    /**
     * updatePinState derives this: TOP when the tab sits at mTabMaxOffset (header fully shown),
     * BOTTOM when it sits at mTabMinOffset (header folded under the transition area), DRAG
     * anywhere between.
     */
    public static final int PIN_STATE_TOP = 0;
    public static final int PIN_STATE_DRAG = 1;
    public static final int PIN_STATE_BOTTOM = 2;
    @XSL_PIN_STATE
    private int mPinState = PIN_STATE_TOP;
    private int mLastFiredPinState = PIN_STATE_TOP;
    /**
     * Lists keyed by page index through attachRecyclerView; scrollRecyclerToTop walks every entry.
     */
    private final SparseArray<PartnerRecyclerView> mRecyclerViews = new SparseArray<>();
    /**
     * The list the nested-scroll logic, fireOffset and the goto methods consult; stays null until
     * setCurrent finds a registered index.
     */
    @Nullable
    private PartnerRecyclerView mCurrentRecycler = null;
    /**
     * Receives only onPageSelected from the pager listener installed in init.
     */
    private ViewPager.OnPageChangeListener mVPCallback;

    public XslPageLayout(Context context) {
        this(context, null);
    }

    public XslPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XslPageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The order of addView matters: getOffsetByIndex maps child index 0 to 3 onto trans, top, tab
     * and pager. The transition area starts with height mTransHeight, which is 0 until
     * setTransHeight changes it.
     */
    private void init() {
        Context context = getContext();
        mTransWrapper = new ShrinkNestedScrollView(context);
        mTopWrapper = new ShrinkNestedScrollView(context);
        mTabWrapper = new ShrinkNestedScrollView(context);
        mViewPager = new RtlViewPager(context);
        addView(mTransWrapper, LayoutParams.MATCH_PARENT, mTransHeight);
        addView(mTopWrapper, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTabWrapper, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With splitting off, all pointers of one gesture go to the same child, so a single list
        // feeds the nested scroll.
        setMotionEventSplittingEnabled(false);

        // Keeps one page on each side of the current one built.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (mVPCallback != null) {
                    mVPCallback.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // As soon as the pager leaves idle (dragging or settling), every non-current list
                // is reset to its start, unless the header is folded (PIN_STATE_BOTTOM), in which
                // case lists keep their positions.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    //滑动的时候需要滚动到top
                    if (getPinState() != PIN_STATE_BOTTOM) {
                        scrollRecyclerToTop();
                    }
                }
            }
        });
    }

    /**
     * Idempotent; called before every new header animation and on each touch down.
     */
    public void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Clamps a tab offset into [mTabMinOffset, mTabMaxOffset]. Since min is the trans height and
     * max is max(trans, top), min never exceeds max once ensureOffsetValid has run. Example with
     * trans 100, top 300: range 100..300, so 350 gives 300 and 50 gives 100.
     */
    private int constrainTabOffset(int offset) {
        if (offset < mTabMinOffset) {
            return mTabMinOffset;
        } else if (offset > mTabMaxOffset) {
            return mTabMaxOffset;
        } else {
            return offset;
        }
    }

    /**
     * Takes a candidate top offset, not a delta. The lower bound trans − top is where the header's
     * bottom edge meets the transition area's bottom; the upper bound is 0. If the transition area
     * is taller than the header, that positive bound is returned whatever the input. Example trans
     * 100, top 300: bound −200, so −250 gives −200, 20 gives 0 and −80 stays −80.
     */
    private int constrainTopOffset(int delta) {
        int topMin = mTransHeightCache - mTopHeightCache;
        if (topMin > 0) {
            return topMin;
        }
        if (delta < topMin) {
            return topMin;
        }
        if (delta > 0) {
            return 0;
        }
        return delta;
    }

    /**
     * Positive dy means content moving up (folding). Example with tab range 100..300, tab at 300:
     * dy 50 clamps 250 to 250, consuming 50, and tab and pager move up 50. dy 500 clamps −200 to
     * 100, consuming only 200 and leaving the rest to the list. The header clamps dy in its own
     * range, so it can stop at a different point. Only the tab movement is returned as consumed.
     */
    private int consumeScroll(int dy) {
        if (dy == 0) {
            return 0;
        }
        //进行消费
        int consumeY = mTabOffset - constrainTabOffset(mTabOffset - dy);
        offsetTab(-consumeY);
        offsetBottom(-consumeY);
        offsetTop(-(mTopOffset - constrainTopOffset(mTopOffset - dy)));
        updatePinState();
        return consumeY;
    }

    /**
     * Runs after every measure but does nothing unless checkHeightChanged cleared mValidOffset.
     * TOP puts the tab at max with the header directly above it; DRAG clamps the old tab offset
     * into the new range; BOTTOM puts the tab right under the transition area. Only fields change
     * here; the children move on the next layoutChildren, which reads them. Example TOP with trans
     * 100, top 300, tab 120: tab 300, top 0, pager 420.
     */
    private void ensureOffsetValid() {
        if (mValidOffset) {
            return;
        }
        mTabMaxOffset = Math.max(mTransHeightCache, mTopHeightCache);
        mTabMinOffset = mTransHeightCache;
        mValidOffset = true;
        if (mPinState == PIN_STATE_TOP) {
            //需要固定top
            mTopOffset = mTabMaxOffset - mTopHeightCache;
            mTabOffset = mTabMaxOffset;
            mBottomOffset = mTabMaxOffset + mTabHeightCache;
        } else if (mPinState == PIN_STATE_DRAG) {
            //需要限制mTabOffset的取值范围
            mTabOffset = constrainTabOffset(mTabOffset);
            //根据tabOffset设置top和bottom
            mTopOffset = mTabOffset - mTopHeightCache;
            mBottomOffset = mTabOffset + mTabHeightCache;
        } else {
            //需要固定bottom
            mBottomOffset = mTransHeightCache + mTabHeightCache;
            mTabOffset = mTransHeightCache;
            mTopOffset = mTransHeightCache - mTopHeightCache;
        }
        fireOffset();
    }

    /**
     * offset is the tab's distance from its expanded spot: 0 when expanded, negative while
     * folding, e.g. tab 250 with max 300 gives −50. inRecyclerOffset adds that fold to the current
     * list's getTotalScrollOffset as one combined distance: a list at 400 gives 400 − (−50) = 450.
     * Without a current list only the header part, 50, is reported. Tab min and max are not part
     * of the change check.
     */
    public void fireOffset() {
        if (mCallback == null) {
            return;
        }
        int offset = mTabOffset - mTabMaxOffset;
        int inRecyclerOffset;
        if (mCurrentRecycler != null) {
            inRecyclerOffset = mCurrentRecycler.getTotalScrollOffset() - offset;
        } else {
            inRecyclerOffset = -offset;
        }
        if (mTransHeightCache != mLastFiredTransHeightCache
                || mTopOffset != mLastFiredTopOffset
                || mTopHeightCache != mLastFiredTopHeightCache
                || mTabOffset != mLastFiredTabOffset
                || mTabHeightCache != mLastFiredTabHeightCache
                || mBottomOffset != mLastFiredBottomOffset
                || mBottomHeightCache != mLastFiredBottomHeightCache
                || mPinState != mLastFiredPinState
                || mLastFiredRecyclerIncludeOffset != inRecyclerOffset
        ) {
            mLastFiredRecyclerIncludeOffset = inRecyclerOffset;
            mLastFiredTransHeightCache = mTransHeightCache;
            mLastFiredTopOffset = mTopOffset;
            mLastFiredTopHeightCache = mTopHeightCache;
            mLastFiredTabOffset = mTabOffset;
            mLastFiredTabHeightCache = mTabHeightCache;
            mLastFiredBottomOffset = mBottomOffset;
            mLastFiredBottomHeightCache = mBottomHeightCache;
            mLastFiredPinState = mPinState;
            mCallback.onOffsetChanged(
                    offset,
                    inRecyclerOffset,
                    mLastFiredTransHeightCache,
                    mLastFiredTopOffset,
                    mLastFiredTopHeightCache,
                    mLastFiredTabOffset,
                    mLastFiredTabHeightCache,
                    mLastFiredBottomOffset,
                    mLastFiredBottomHeightCache,
                    mLastFiredPinState
            );
        }
    }

    public int getBottomOffset() {
        return mBottomOffset;
    }

    public OnOffsetChangedCallback getCallback() {
        return mCallback;
    }

    /**
     * 0 top,1 drag,2 bottom
     */
    @XSL_PIN_STATE
    public int getPinState() {
        return mPinState;
    }

    /**
     * Returns null for an index never attached or already removed.
     */
    public RecyclerView getRecycler(int index) {
        return mRecyclerViews.get(index);
    }

    public int getTabHeight() {
        return mTabWrapper.getHeight();
    }

    public ShrinkNestedScrollView getTabWrapper() {
        return mTabWrapper;
    }

    public int getTopHeight() {
        return mTopWrapper.getHeight();
    }

    public ShrinkNestedScrollView getTopWrapper() {
        return mTopWrapper;
    }

    /**
     * The configured height from setTransHeight, not the measured mTransHeightCache.
     */
    public int getTransHeight() {
        return mTransHeight;
    }

    public ShrinkNestedScrollView getTransWrapper() {
        return mTransWrapper;
    }

    public RtlViewPager getViewPager() {
        return mViewPager;
    }

    public int getViewPagerHeight() {
        return mViewPager.getHeight();
    }

    /**
     * Maps child index to its top y; the transition area is always at 0. A fifth child throws here
     * during layout.
     */
    private int getOffsetByIndex(int index) {
        switch (index) {
            case 0:
                return 0;
            case 1:
                return mTopOffset;
            case 2:
                return mTabOffset;
            case 3:
                return mBottomOffset;
            default:
                throw new IllegalStateException("You can't add view to XslPageLayout");
        }
    }

    /**
     * Stops only TYPE_NON_TOUCH nested scrolls, i.e. flings, in the three wrappers and the current
     * list; a finger-driven scroll keeps going.
     */
    private void stopAllNestScroll() {
        mTopWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        mTabWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        mTransWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        if (mCurrentRecycler != null) {
            mCurrentRecycler.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
    }

    /**
     * Expands the header. Each animation frame moves tab and pager by the gap between the animated
     * value and the current tab offset, so it works from any start. The header is then set to
     * constrainTopOffset(tab − topHeight), keeping its bottom edge against the tab's top.
     */
    private void offsetToTop(boolean useAnim) {
        cancelAnimator();
        if (useAnim) {
            mAnimator = ValueAnimator.ofInt(mTabOffset, mTabMaxOffset);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator v) {
                    int dy = ((Integer) v.getAnimatedValue()) - mTabOffset;
                    offsetTab(dy);
                    offsetBottom(dy);
                    //保证top在页面上
                    int ty = constrainTopOffset(mTabOffset - mTopHeightCache);
                    dy = -(mTopOffset - ty);
                    offsetTop(dy);
                    updatePinState();
                }
            });
            mAnimator.start();
        } else {
            // Without animation the tab jumps to max and the header goes straight to y 0.
            int dy = mTabMaxOffset - mTabOffset;
            offsetTab(dy);
            offsetBottom(dy);
            offsetTop(-mTopOffset);
            updatePinState();
        }
    }

    /**
     * 滚动到折叠
     */
    private void offsetToFold(boolean useAnim) {
        // Same frame logic as offsetToTop, but the animation runs toward mTabMinOffset.
        cancelAnimator();
        if (useAnim) {
            mAnimator = ValueAnimator.ofInt(mTabOffset, mTabMinOffset);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator v) {
                    int dy = ((Integer) v.getAnimatedValue()) - mTabOffset;
                    offsetTab(dy);
                    offsetBottom(dy);
                    //保证top在页面上
                    int ty = constrainTopOffset(mTabOffset - mTopHeightCache);
                    dy = -(mTopOffset - ty);
                    offsetTop(dy);
                    updatePinState();
                }
            });
            mAnimator.start();
        } else {
            int dy = mTabMinOffset - mTabOffset;
            offsetTab(dy);
            offsetBottom(dy);
            //保证top在页面上
            int ty = constrainTopOffset(-Integer.MAX_VALUE);
            dy = -(mTopOffset - ty);
            offsetTop(dy);
            updatePinState();
        }
    }

    /**
     * Checks min first, so when min equals max (header not taller than the transition area) the
     * state is always BOTTOM. Fires the callback on every call, which fireOffset then filters.
     */
    private void updatePinState() {
        if (mTabOffset == mTabMinOffset) {
            mPinState = PIN_STATE_BOTTOM;
        } else if (mTabOffset == mTabMaxOffset) {
            mPinState = PIN_STATE_TOP;
        } else {
            mPinState = PIN_STATE_DRAG;
        }
        fireOffset();
    }

    /**
     * Throws ClassCastException for a RecyclerView that is not a PartnerRecyclerView. It replaces
     * any list at the same index and does not change the current one.
     */
    public void attachRecyclerView(int index, RecyclerView recyclerView) {
        mRecyclerViews.put(index, (PartnerRecyclerView) recyclerView);
    }

    /**
     * 手动执行PIN到fold的操作
     */
    public void pinFold() {
        //停止所有滚动
        stopAllNestScroll();
        // Folds at once without animation; unlike gotoFold it leaves every list's scroll position
        // alone.
        offsetToFold(false);
    }

    /**
     * Also drops the current reference if it pointed at the removed list, so nested scrolls stop
     * consulting it.
     */
    public void removeRecyclerView(int index) {
        PartnerRecyclerView partnerRecyclerView = mRecyclerViews.get(index);
        if (partnerRecyclerView != null) {
            mRecyclerViews.remove(index);
        }
        if (partnerRecyclerView == mCurrentRecycler) {
            mCurrentRecycler = null;
        }
    }

    /**
     * scrollBy with −Integer.MAX_VALUE lets RecyclerView scroll as far as it can toward its start.
     * Detached lists and the current one are skipped.
     */
    public void scrollRecyclerToTop() {
        for (int i = 0; i < mRecyclerViews.size(); i++) {
            PartnerRecyclerView rv = mRecyclerViews.valueAt(i);
            if (rv == mCurrentRecycler) {
                continue;
            }
            //让其他的列表滚动到0值位置
            if (rv.isAttachedToWindow()) {
                rv.stopScroll();
                rv.scrollBy(0, -Integer.MAX_VALUE);
            }
        }
    }

    public void setCallback(OnOffsetChangedCallback callback) {
        mCallback = callback;
    }

    /**
     * Sets the current list to null if the index is not registered; firing here refreshes
     * inRecyclerOffset for the new list.
     */
    public void setCurrent(int index) {
        mCurrentRecycler = mRecyclerViews.get(index);
        fireOffset();
    }

    /**
     * Unless the header is folded, the target page's list is scrolled to its start before
     * switching, matching the reset done for pages reached by dragging.
     */
    public void setCurrentItem(int position, boolean smoothScroll) {
        if (getPinState() != PIN_STATE_BOTTOM) {
            PartnerRecyclerView rv = mRecyclerViews.get(position);
            if (rv != null && rv.isAttachedToWindow()) {
                rv.scrollBy(0, -Integer.MAX_VALUE);
            }
        }
        mViewPager.setCurrentItem(position, smoothScroll);
    }

    public void setTabBackground(int bgColor) {
        mTabWrapper.setBackgroundColor(bgColor);
    }

    public void setTopBackground(int resId) {
        mTopWrapper.setBackgroundColor(resId);
    }

    /**
     * The header is measured with unspecified height, so this padding adds directly to
     * mTopHeightCache on the next measure.
     */
    public void setTopPaddings(int top, int bottom) {
        mTopPaddingTop = top;
        mTopPaddingBottom = bottom;
        mTopWrapper.setPadding(0, top, 0, bottom);
    }

    /**
     * 设置转场的高度
     */
    public void setTransHeight(int height) {
        // setLayoutParams requests a new layout; the next measure sees the new height,
        // checkHeightChanged invalidates the offsets, and the tab range is rebuilt.
        mTransHeight = height;
        mTransWrapper.getLayoutParams().height = mTransHeight;
        //让配置生效
        mTransWrapper.setLayoutParams(mTransWrapper.getLayoutParams());
    }

    /**
     * Called only from fireOffset; every position is in this layout's coordinates, with y 0 at its
     * top.
     */
    public interface OnOffsetChangedCallback {
        /**
         * @param tabOffset         tab.y - tab吸顶前的y，向上移动tabOffset为负数
         * @param recyclerOffset    需要优先抵消的滚动
         * @param transHeightCache  trans高度
         * @param topOffset         top.y
         * @param topHeightCache    top高度
         * @param tabOffsetCache    tab.y
         * @param tabHeightCache    tab高度
         * @param bottomOffsetCache bottom.y
         * @param bottomHeightCache bottom高度
         * @param pinState          是否吸顶或者折叠，0,1,2
         */
        void onOffsetChanged(int tabOffset,
                             int recyclerOffset,
                             int transHeightCache,
                             int topOffset,
                             int topHeightCache,
                             int tabOffsetCache,
                             int tabHeightCache,
                             int bottomOffsetCache,
                             int bottomHeightCache,
                             @XSL_PIN_STATE int pinState
        );
    }

    /**
     * Ignores FrameLayout gravity handling: every child is placed by layoutChildren from the
     * stored offsets.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(l, t, r, b);
    }

    /**
     * Follows FrameLayout's two-pass measure with two changes: the header gets unspecified height,
     * and the pager is always remeasured to a height derived from the other children.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        final boolean measureMatchParentChildren =
                MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
                        MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        mMatchParentChildren.clear();

        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                //适应padding带来的影响
                if (child == mTopWrapper) {
                    // Unspecified height lets the header report its full content height even when
                    // taller than this layout, since it slides partly off screen when folding.
                    measureChildWithMargins(child, widthMeasureSpec, 0,
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
                } else {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                }

                maxWidth = Math.max(maxWidth,
                        child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight,
                        child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                childState = FrameLayout.combineMeasuredStates(childState, child.getMeasuredState());
                //viewPager高度填充
                if (child == mViewPager) {
                    mMatchParentChildren.add(child);
                } else {
                    if (measureMatchParentChildren) {
                        if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                            mMatchParentChildren.add(child);
                        }
                    }
                }
            }
        }

        // Account for padding too
        maxWidth += getPaddingLeftWithForeground() + getPaddingRightWithForeground();
        maxHeight += getPaddingTopWithForeground() + getPaddingBottomWithForeground();

        // Check against our minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        final Drawable drawable = getForeground();
        if (drawable != null) {
            maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
            maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
        }

        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));

        final int size = mMatchParentChildren.size();
        if (size >= 1) {
            for (int i = 0; i < size; i++) {
                final View child = mMatchParentChildren.get(i);
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int childWidthMeasureSpec = lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(
                        Math.max(0,
                                getMeasuredWidth()
                                        - getPaddingLeftWithForeground()
                                        - getPaddingRightWithForeground()
                                        - lp.leftMargin
                                        - lp.rightMargin),
                        MeasureSpec.EXACTLY) : getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeftWithForeground()
                                + getPaddingRightWithForeground()
                                + lp.leftMargin
                                + lp.rightMargin,
                        lp.width);
                int childHeightMeasureSpec;
                if (child == mViewPager) {
                    //viewPager需要的特殊处理
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            getMeasuredHeight() - mTransWrapper.getMeasuredHeight() - mTabWrapper.getMeasuredHeight(),
                            MeasureSpec.EXACTLY);
                } else {
                    childHeightMeasureSpec = lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(
                            Math.max(0,
                                    getMeasuredHeight()
                                            - getPaddingTopWithForeground()
                                            - getPaddingBottomWithForeground()
                                            - lp.topMargin
                                            - lp.bottomMargin),
                            MeasureSpec.EXACTLY) : getChildMeasureSpec(heightMeasureSpec,
                            getPaddingTopWithForeground()
                                    + getPaddingBottomWithForeground()
                                    + lp.topMargin
                                    + lp.bottomMargin,
                            lp.height);
                }
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }

        // The caches must take the new measured sizes before ensureOffsetValid reads them to
        // rebuild offsets.
        checkHeightChanged();
        ensureOffsetValid();
    }

    /**
     * Any of the four measured heights differing from its cache updates that cache and marks the
     * offsets invalid.
     */
    private void checkHeightChanged() {
        if (mTransHeightCache != mTransWrapper.getMeasuredHeight()) {
            mTransHeightCache = mTransWrapper.getMeasuredHeight();
            mValidOffset = false;
        }
        if (mTopHeightCache != mTopWrapper.getMeasuredHeight()) {
            mTopHeightCache = mTopWrapper.getMeasuredHeight();
            mValidOffset = false;
        }
        if (mTabHeightCache != mTabWrapper.getMeasuredHeight()) {
            mTabHeightCache = mTabWrapper.getMeasuredHeight();
            mValidOffset = false;
        }
        if (mBottomHeightCache != mViewPager.getMeasuredHeight()) {
            mBottomHeightCache = mViewPager.getMeasuredHeight();
            mValidOffset = false;
        }
    }

    /**
     * Foreground padding is not added; these return the plain view padding.
     */
    private int getPaddingBottomWithForeground() {
        return getPaddingBottom();
    }

    private int getPaddingLeftWithForeground() {
        return getPaddingLeft();
    }

    private int getPaddingRightWithForeground() {
        return getPaddingRight();
    }

    private int getPaddingTopWithForeground() {
        return getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts. On touch down it stops the header animation and any fling, so the new
        // gesture starts from wherever the header is.
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
            //按下的时候停止动画和所有嵌套滚动
            cancelAnimator();
            stopAllNestScroll();
        }
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts any vertical nested scroll, whatever the target or touch type; the accepted and
        // stop hooks below keep no state.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // If the scroll came from another child, such as a wrapper, while the current list can
        // still scroll toward its start, the leftover goes into that list instead of moving the
        // header.
        if (mCurrentRecycler != null && target != mCurrentRecycler && mCurrentRecycler.canScrollVertically(-1) && mCurrentRecycler.isAttachedToWindow()) {
            // current still can scroll up,don't move the header
            mCurrentRecycler.scrollBy(0, dyUnconsumed);
            return;
        }
        //没有可消费的滚动时停止当前列表的滚动
        if (consumeScroll(dyUnconsumed) == 0 && dyConsumed == 0 && mCurrentRecycler != null) {
            mCurrentRecycler.stopScroll();
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // Upward scroll folds the header first; the list receives only what consumeScroll returns
        // unused.
        if (dy > 0) {
            //up,直接消费
            consumed[1] = consumeScroll(dy);
            return;
        }
        // Downward scroll goes to the list while it can still scroll back; only once it is at its
        // start does the header expand.
        if (mCurrentRecycler != null && mCurrentRecycler.canScrollVertically(-1)) {
            //有滑动的空间,直接放行
            fireOffset();
        } else {
            //down,直接消费
            consumed[1] = consumeScroll(dy);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // Below Lollipop it reports no pre-fling handling. Otherwise it defers to FrameLayout,
        // logging NoSuchMethodError and returning false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            return super.onNestedPreFling(target, velocityX, velocityY);
        } catch (NoSuchMethodError e) {
            Log.e(TAG, "ViewParent " + this + " does not implement interface " +
                    "method onNestedPreFling", e);
        }
        return false;
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Same guard and fallback as onNestedPreFling, for the fling after the child.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        } catch (NoSuchMethodError e) {
            Log.e(TAG, "ViewParent " + this + " does not implement interface " +
                    "method onNestedFling", e);
        }
        return false;
    }

    /**
     * Horizontally the child is centred within the padding, then shifted by its margins: width
     * 1080, child 1000 and no padding give left 40. Vertically it uses the stored offset for its
     * index, not its measured position.
     */
    public void layoutChildren(int left, int top, int right, int bottom) {
        final int count = getChildCount();

        final int parentLeft = getPaddingLeftWithForeground();
        final int parentRight = right - left - getPaddingRightWithForeground();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int childLeft = (parentRight - parentLeft - width) / 2 + parentLeft + lp.leftMargin - lp.rightMargin;
                int childTop = getOffsetByIndex(i);
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
    }

    /**
     * 移动ViewPager部分
     */
    public void offsetBottom(int delta) {
        // Relative move of the pager. Neither this nor the other offset and set methods updates
        // the pin state or fires the callback; callers do that afterwards.
        if (delta == 0) {
            return;
        }
        ViewCompat.offsetTopAndBottom(mViewPager, delta);
        //bottom偏移了，onScrollChanged根据偏移后的坐标值回调
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        mBottomOffset += delta;
    }

    public void offsetTab(int delta) {
        if (delta == 0) {
            return;
        }
        ViewCompat.offsetTopAndBottom(mTabWrapper, delta);
        //tab偏移了，onScrollChanged根据偏移后的坐标值回调
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        mTabOffset += delta;
    }

    /**
     * 移动整个列表的头部部分
     */
    public void offsetTop(int delta) {
        if (delta == 0) {
            return;
        }
        ViewCompat.offsetTopAndBottom(mTopWrapper, delta);
        //top偏移了，onScrollChanged根据偏移后的坐标值回调
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        mTopOffset += delta;
    }

    /**
     * Absolute version of offsetBottom: moves the pager by the difference from the stored offset,
     * then stores the target.
     */
    public void setBottomOffset(int offset) {
        //直接计算出ViewPager需要进行的偏移量
        int offsetDelta = offset - mBottomOffset;
        if (offsetDelta == 0) {
            return;
        }
        ViewCompat.offsetTopAndBottom(mViewPager, offsetDelta);
        //bottom偏移了，onScrollChanged根据偏移后的坐标值回调
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        mBottomOffset = offset;
    }

    /**
     * Absolute tab placement, computed the same way as setBottomOffset.
     */
    public void setTabOffset(int offset) {
        //直接计算出mTabWrapper需要进行的偏移量
        int offsetDelta = offset - mTabOffset;
        if (offsetDelta == 0) {
            return;
        }
        ViewCompat.offsetTopAndBottom(mTabWrapper, offsetDelta);
        //tab偏移了，onScrollChanged根据偏移后的坐标值回调
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        mTabOffset = offset;
    }

    /**
     * Absolute header placement, computed the same way as setBottomOffset.
     */
    public void setTopOffset(int offset) {
        //直接计算出mTopWrapper需要进行的偏移量
        int offsetDelta = offset - mTopOffset;
        if (offsetDelta == 0) {
            return;
        }
        ViewCompat.offsetTopAndBottom(mTopWrapper, offsetDelta);
        //top偏移了，onScrollChanged根据偏移后的坐标值回调
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        mTopOffset = offset;
    }

    /**
     * 回到顶部
     */
    public void gotoTop() {
        // Jumps without animation.
        gotoTop(false);
    }

    /**
     * Stops flings, resets the other lists, scrolls the current list to its start, then expands
     * the header. If the current list is detached it returns early and the header stays where it
     * is.
     */
    public void gotoTop(boolean useAnim) {
        //停止所有滚动
        stopAllNestScroll();
        //然后把其他recycler滚动到最顶部
        scrollRecyclerToTop();
        if (mCurrentRecycler != null) {
            if (!mCurrentRecycler.isAttachedToWindow()) {
                return;
            }
            mCurrentRecycler.stopScroll();
            mCurrentRecycler.scrollBy(0, -Integer.MAX_VALUE);
        }
        offsetToTop(useAnim);
    }

    /**
     * 跳转折叠
     */
    public void gotoFold() {
        // Folds without animation.
        gotoFold(false);
    }

    /**
     * Same sequence as gotoTop ending in a fold, so the current list also starts from its first
     * item.
     */
    public void gotoFold(boolean useAnim) {
        //停止所有滚动
        stopAllNestScroll();
        //然后把其他recycler滚动到最顶部
        scrollRecyclerToTop();
        if (mCurrentRecycler != null) {
            if (!mCurrentRecycler.isAttachedToWindow()) {
                return;
            }
            mCurrentRecycler.stopScroll();
            mCurrentRecycler.scrollBy(0, -Integer.MAX_VALUE);
        }
        offsetToFold(useAnim);
    }

    /**
     * reach the top
     */
    public boolean isReachTop() {
        // When min equals max there is no foldable range, so only the current list decides;
        // otherwise only a fully expanded header counts.
        if (mTabMinOffset == mTabMaxOffset) {
            return mCurrentRecycler == null || !mCurrentRecycler.canScrollVertically(-1);
        }
        return mTabOffset == mTabMaxOffset;
    }

    public boolean isReachBottom() {
        // Depends only on the current list; the header position plays no part.
        return mCurrentRecycler == null || !mCurrentRecycler.canScrollVertically(1);
    }

    public void setVPCallback(ViewPager.OnPageChangeListener vpCallback) {
        // Only onPageSelected is forwarded to this listener.
        this.mVPCallback = vpCallback;
    }
}
