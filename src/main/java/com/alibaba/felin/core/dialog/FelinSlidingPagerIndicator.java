/*
 * Shows one small View per page of a ViewPager and marks the current page with a selected drawable
 * and animator. Construction reads layout attributes, fills in defaults and inflates four
 * animators: a selected and an unselected one for page changes, and zero-duration copies used when
 * the dots are rebuilt. setViewPager builds the dots, registers pageChangeListener and marks the
 * current page. onPageSelected then swaps drawables and animates the old and new dots, while
 * selectedPosition tracks which child is marked. dataSetObserver rebuilds the dots when the page
 * count no longer matches the child count; it is exposed through getDataSetObserver and is not
 * registered with the adapter in this class.
 */
package com.alibaba.felin.core.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import app.theme.ids.AnimationIds;
import app.theme.ids.DrawableIds;
import app.theme.ids.StyleableIds;

/**
 * 可实现指示器不同的动画效果
 */
public class FelinSlidingPagerIndicator extends LinearLayout {
    /**
     * A value of -1 means unset; initDefaults replaces each negative size with 5 dp.
     */
    public int indicatorMargin = -1;
    public int indicatorWidth = -1;
    public int indicatorHeight = -1;
    public int animatorResId = AnimationIds.animationId;
    /**
     * A value of 0 means no separate resource, so the unselected animation plays animatorResId in
     * reverse.
     */
    public int unselectedAnimatorResId = 0;
    public int selectedDrawableRes = DrawableIds.defaultIndicatorDrawable;
    /**
     * Initialised from selectedDrawableRes, so both states look the same unless attributes differ.
     */
    public int unselectedDrawableRes = selectedDrawableRes;

    /**
     * Zero-duration copies are set in initDefaults so that dots created during a rebuild jump
     * straight to their end state.
     */
    public Animator selectedDotAnimator;
    public Animator unselectedDotAnimator;

    public Animator selectedAnimator;
    public Animator unselectedAnimator;

    /**
     * Child index currently drawn as selected, or -1 when none is.
     */
    public int selectedPosition = -1;
    public ViewPager viewPager;

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) { }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            // Does nothing without an adapter or with no pages. It reads viewPager directly, so it
            // relies on setViewPager having run first.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }

            // end() jumps a running animation to its final values before it is retargeted to
            // another dot.
            if (unselectedAnimator.isRunning()) {
                unselectedAnimator.end();
                unselectedAnimator.cancel();
            }

            if (selectedAnimator.isRunning()) {
                selectedAnimator.end();
                selectedAnimator.cancel();
            }

            // The previously marked dot gets the unselected drawable and the reverse animation; a
            // stale index past the last child returns null and is skipped.
            if (selectedPosition >= 0) {
                View currentIndicator = getChildAt(selectedPosition);
                if (currentIndicator != null) {
                    currentIndicator.setBackgroundResource(unselectedDrawableRes);
                    unselectedAnimator.setTarget(currentIndicator);
                    unselectedAnimator.start();
                }
            }

            View selectedIndicator = getChildAt(position);
            if (selectedIndicator != null) {
                selectedIndicator.setBackgroundResource(selectedDrawableRes);
                selectedAnimator.setTarget(selectedIndicator);
                selectedAnimator.start();
            }

            // Recorded even when no child exists at that position.
            selectedPosition = position;
        }
    };

    public DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            if (viewPager == null) {
                return;
            }

            // An unchanged count means nothing to rebuild. Otherwise the current item is kept only
            // if the old selection still fits. For example, 5 pages with selection 4 shrinking to
            // 3 give -1.
            int count = viewPager.getAdapter().getCount();
            if (count == getChildCount()) {
                return;
            }

            if (selectedPosition < count) {
                selectedPosition = viewPager.getCurrentItem();
            } else {
                selectedPosition = -1;
            }
            populateIndicators();
        }
    };

    public FelinSlidingPagerIndicator(android.content.Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FelinSlidingPagerIndicator(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    /**
     * The same animator object is ended if running, then retargeted to each new dot. With the
     * zero-duration dot animators, each dot is set to its end state at once.
     */
    public final void addIndicator(int orientation, @DrawableRes int backgroundDrawableId, Animator animator) {
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundDrawableId);
        addView(indicator, indicatorWidth, indicatorHeight);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();

        // Margins go on both sides along the layout axis, so neighbouring dots are two margins
        // apart, 10 dp with the 5 dp default.
        if (orientation == HORIZONTAL) {
            lp.leftMargin = indicatorMargin;
            lp.rightMargin = indicatorMargin;
        } else {
            lp.topMargin = indicatorMargin;
            lp.bottomMargin = indicatorMargin;
        }

        indicator.setLayoutParams(lp);

        animator.setTarget(indicator);
        animator.start();
    }

    public final void initDefaults(android.content.Context context) {
        // Each negative dimension becomes 5 dp, for example (int)(5 × 2.0 + 0.5) = 10 px at
        // density 2.0.
        indicatorWidth = (indicatorWidth < 0) ? dpToPx(5) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dpToPx(5) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(5) : indicatorMargin;
        animatorResId = (animatorResId == 0) ? AnimationIds.animationId : animatorResId;

        selectedAnimator = createSelectedAnimator(context);
        selectedDotAnimator = createSelectedAnimator(context);
        selectedDotAnimator.setDuration(0);
        unselectedAnimator = createUnselectedAnimator(context);
        unselectedDotAnimator = createUnselectedAnimator(context);
        unselectedDotAnimator.setDuration(0);
        selectedDrawableRes = (selectedDrawableRes == 0) ? DrawableIds.defaultIndicatorDrawable : selectedDrawableRes;
        // Falls back to the selected drawable, which is resolved one line earlier.
        unselectedDrawableRes = (unselectedDrawableRes == 0) ? selectedDrawableRes : unselectedDrawableRes;
    }

    public final Animator createUnselectedAnimator(Context context) {
        Animator unselectedAnimator;
        // Without a dedicated resource, the selected animation is inflated again and reversed
        // through ReverseInterpolator.
        if (unselectedAnimatorResId == 0) {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, animatorResId);
            unselectedAnimator.setInterpolator(new ReverseInterpolator());
        } else {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, unselectedAnimatorResId);
        }

        return unselectedAnimator;
    }

    public final Animator createSelectedAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorResId);
    }

    /**
     * Rebuilds from scratch: every old child is removed, then one dot is added per page, and only
     * the current item gets the selected drawable.
     */
    public final void populateIndicators() {
        removeAllViews();

        int count = viewPager.getAdapter().getCount();

        if (count <= 0) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        int orientation = getOrientation();

        for (int i = 0; i < count; i++) {
            if (currentItem == i) {
                addIndicator(orientation, selectedDrawableRes, selectedDotAnimator);
            } else {
                addIndicator(orientation, unselectedDrawableRes, unselectedDotAnimator);
            }
        }
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel, for example 5 dp at density 1.5 gives (int)(8.0) = 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        // With no attributes, the field initialisers stay and initDefaults fills in the rest.
        if (attributeSet == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.slidingPagerIndicator);
        indicatorWidth = typedArray.getDimensionPixelSize(StyleableIds.slidingIndicatorWidth, -1);
        indicatorHeight = typedArray.getDimensionPixelSize(StyleableIds.slidingIndicatorHeight, -1);
        indicatorMargin = typedArray.getDimensionPixelSize(StyleableIds.slidingIndicatorMargin, -1);

        animatorResId = typedArray.getResourceId(StyleableIds.slidingIndicatorAnimator, AnimationIds.animationId);
        unselectedAnimatorResId = typedArray.getResourceId(StyleableIds.slidingIndicatorUnselectedAnimator, 0);

        selectedDrawableRes = typedArray.getResourceId(StyleableIds.slidingIndicatorDrawable, DrawableIds.defaultIndicatorDrawable);
        unselectedDrawableRes = typedArray.getResourceId(StyleableIds.slidingIndicatorUnselectedDrawable, selectedDrawableRes);
        // Only the VERTICAL value gives a vertical layout; any other value, including the unset
        // -1, gives horizontal.
        setOrientation(typedArray.getInt(StyleableIds.slidingIndicatorOrientation, -1) == VERTICAL ? VERTICAL : HORIZONTAL);

        int gravity = typedArray.getInt(StyleableIds.slidingIndicatorGravity, -1);
        // A missing or negative gravity becomes CENTER.
        gravity = gravity < 0 ? Gravity.CENTER : gravity;
        setGravity(gravity);
        typedArray.recycle();
    }

    public final void init(Context context, AttributeSet attributeSet) {
        readAttributes(context, attributeSet);
        // Attributes must be read before defaults, because initDefaults only replaces values left
        // unset.
        initDefaults(context);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        // With a null pager or no adapter only the field is stored. Otherwise selectedPosition is
        // reset so onPageSelected unmarks nothing, and the listener is removed before it is added
        // so repeated calls register it once.
        if (viewPager != null && viewPager.getAdapter() != null) {
            selectedPosition = -1;
            populateIndicators();
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    /**
     * Plays an animation backwards: input 0 maps to 1, 0.25 to 0.75 and 1 to 0.
     */
    public class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            return Math.abs(1.0f - value);
        }
    }
}
