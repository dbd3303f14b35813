/*
 * A RelativeLayout that lets the user drag a content panel between the height in its layout params
 * and 48 dp, while moving and shrinking two title views in step. After inflation it finds its
 * children, and on the panel's first global layout it records the heights and the start and travel
 * of the title margins. onInterceptTouchEvent claims vertical moves that still have room to
 * travel. onTouchEvent then resizes the panel on each move, and on release it animates fully open
 * or closed, based on fling velocity or on whether the drag passed halfway. Progress runs from 0
 * at full height to 1 at minimum height and drives every title position.
 */
package com.welteria.module.cylara.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.global.floorcontainer.widget.FloorContainerView;

import app.util.AndroidUtil;
import app.util.Logger;
import ui.res.values.BagViewIds;

public class SwipeView extends RelativeLayout {
    /**
     * animateTo sets stateExpanded when the panel goes to minHeight (progress 1), and
     * stateCollapsed when it goes back to maxHeight.
     */
    public static int stateExpanded = 0;
    public static int stateCollapsed = 1;
    public int currentState = stateCollapsed;
    public FloorContainerView floorContainer;
    public RelativeLayout contentLayout;
    public TextView mainTitle;
    public TextView subTitle;
    /**
     * Y of the previous handled touch event in this view's coordinates; dy is always lastY minus
     * the new y, so a finger moving up gives a positive dy.
     */
    public int lastY = 0;
    /**
     * How far the panel is below maxHeight, kept between 0 and maxDistance.
     */
    public int currentDistance = 0;
    /**
     * Static, so every SwipeView instance shares these; the last instance to run computeDistances
     * sets them.
     */
    public static int maxHeight;
    public static int minHeight;
    public static int maxDistance;

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SwipeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null for a missing id, and the listener registration below would
        // then throw.
        contentLayout = findViewById(BagViewIds.item_layout);
        mainTitle = findViewById(BagViewIds.tv_spend_gold);
        subTitle = findViewById(BagViewIds.tv_refundable);

        // Layout-param sizes and margins are read only after the panel has been laid out; the
        // listener removes itself so this runs once.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initLayout(SwipeView.this);
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // onInterceptTouchEvent dereferences this, so the layout must contain the floor container.
        floorContainer = findViewById(BagViewIds.floor_container);
    }

    /**
     * Title margins at full height (progress 0), and the distances they travel by progress 1.
     */
    public int startLeft;
    public int startTop;
    public int deltaX;
    public int deltaY;
    public int subStartTop;
    public int subDeltaY;
    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent.
     */
    public int downY;

    public final void computeDistances() {
        // The panel height must be a fixed pixel value; with density 3 and a height of 600,
        // minHeight is 144 and maxDistance is 456.
        maxHeight = contentLayout.getLayoutParams().height;
        minHeight = AndroidUtil.dpToPx(getContext(), 48);
        maxDistance = maxHeight - minHeight;

        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) mainTitle.getLayoutParams();
        int photoHeight = photoParams.height;
        int photoWidth = photoParams.width;
        startLeft = photoParams.leftMargin;
        startTop = photoParams.topMargin;
        // Example: screen width 1080, startLeft 48 and minHeight 144 give 540 - 48 - 144 = 348, so
        // the left margin ends at 396.
        deltaX = AndroidUtil.getScreenWidth(getContext()) / 2 - startLeft - minHeight;
        // At progress 1 the title's top margin reaches 5 dp.
        deltaY = startTop - AndroidUtil.dpToPx(getContext(), 5.0f);

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) subTitle.getLayoutParams();
        int textLeftMargin = textParams.leftMargin;
        subStartTop = textParams.topMargin;
        // The subtitle's top margin ends at 12 dp, and its left margin is never moved.
        subDeltaY = subStartTop - AndroidUtil.dpToPx(getContext(), 12.0f);
        Logger.info("qjp", "mNeedDistance= " + maxDistance);
    }

    public float progressRate = 0.0f;

    /**
     * Linear interpolation by rate; at rate 0.5 the left margin is startLeft + deltaX / 2
     * (truncated) and the text is 18 sp, going from 20 sp at 0 to 16 sp at 1.
     */
    public final void applyProgress(float rate) {
        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) mainTitle.getLayoutParams();
        photoParams.leftMargin = (int) (startLeft + deltaX * rate);
        photoParams.topMargin = (int) (startTop - deltaY * rate);
        Logger.info("qjp", "photoParams.leftMargin" + photoParams.leftMargin);
        Logger.info("qjp", " photoParams.topMargin" + photoParams.topMargin);
        mainTitle.setLayoutParams(photoParams);

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) subTitle.getLayoutParams();
        textParams.topMargin = (int) (subStartTop - subDeltaY * rate);
        Logger.info("qjp", "textParams.leftMargin" + textParams.leftMargin);
        Logger.info("qjp", " textParams.topMargin" + textParams.topMargin);
        subTitle.setLayoutParams(textParams);

        mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 - 4 * rate);
    }

    /**
     * 拖动事件
     */
    public final void dragBy(int dy) {
        ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
        // A positive dy (finger moving up) shrinks the panel.
        contentParams.height -= dy;
        contentLayout.setLayoutParams(contentParams);
        // Clamping before the height is read back keeps currentDistance within 0..maxDistance and
        // the rate within 0..1.
        clampHeight();
        contentLayout.requestLayout();
        currentDistance = maxHeight - contentLayout.getLayoutParams().height;
        // Example: maxHeight 600, maxDistance 456, clamped height 400 gives distance 200 and a
        // rate of about 0.44.
        progressRate = (float) ((currentDistance * 1.0) / maxDistance);
        Logger.info("qjp", "rate: " + progressRate);
        applyProgress(progressRate);

        Logger.info("qjp", "ACTION_MOVE==dy" + dy);
    }

    /**
     * 限定高度（两头加限制）
     */
    public final void clampHeight() {
        ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
        // Each bound writes back and requests layout only when it is exceeded.
        if (contentParams.height < minHeight) {
            contentParams.height = minHeight;
            contentLayout.setLayoutParams(contentParams);
            contentLayout.requestLayout();
        }
        if (contentParams.height > maxHeight) {
            contentParams.height = maxHeight;
            contentLayout.setLayoutParams(contentParams);
            contentLayout.requestLayout();
        }
    }

    /**
     * Callers pair progress 1 with minHeight and progress 0 with maxHeight; any progress other
     * than exactly 1 counts as a distance of 0.
     */
    public final void animateTo(final float progress, int newHeight) {
        Logger.info("qjp", "startTo--   " + progress);
        // State and distance switch at once, so a touch during the 200 ms animation already sees
        // the end state.
        if (progress == 1.0f) {
            currentDistance = SwipeView.maxDistance;
            currentState = stateExpanded;
        } else {
            currentDistance = 0;
            currentState = stateCollapsed;
        }

        // The listeners capture and mutate these params objects, then set them again on each frame
        // so the views lay out anew.
        final RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        final RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) mainTitle.getLayoutParams();
        final RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) subTitle.getLayoutParams();

        // The targets use the same formulas as applyProgress; only height and margins animate, and
        // the text size keeps whatever the last drag set.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(contentParams.height, newHeight).setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float currentValue = (float) animation.getAnimatedValue();
                contentParams.height = (int) (currentValue);
                getContentLayout(SwipeView.this).setLayoutParams(contentParams);
            }
        });

        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(photoParams.leftMargin, startLeft + deltaX * progress).setDuration(200);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float currentValue = (float) animation.getAnimatedValue();
                photoParams.leftMargin = (int) (currentValue);
                getMainTitle(SwipeView.this).setLayoutParams(photoParams);
            }
        });

        final ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(photoParams.topMargin, startTop - deltaY * progress).setDuration(200);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float currentValue = (float) animation.getAnimatedValue();
                photoParams.topMargin = (int) (currentValue);
                getMainTitle(SwipeView.this).setLayoutParams(photoParams);
            }
        });

        ValueAnimator valueAnimator3 = ValueAnimator.ofFloat(textParams.topMargin, subStartTop - subDeltaY * progress).setDuration(200);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float currentValue = (float) animation.getAnimatedValue();
                textParams.topMargin = (int) (currentValue);
                getSubTitle(SwipeView.this).setLayoutParams(textParams);
            }
        });

        valueAnimator2.start();
        valueAnimator.start();
        valueAnimator1.start();
        valueAnimator3.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While expanded, a list that can still scroll toward its top keeps the gesture, so it
        // scrolls back first.
        if (currentState == stateExpanded && floorContainer.getRecyclerView().canScrollVertically(-1)) {
            return false;
        }
        int currentY;
        int dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastY = (int) event.getY();
                currentY = (int) event.getY();
                downY = currentY;
                Logger.info("qjp", "ACTION_DOWN==mCurrentDistance=" + currentDistance + "mLastY = " + lastY);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                currentY = (int) event.getY();
                dy = lastY - currentY;
                Logger.info("qjp", "dy: " + dy);

                Logger.info("qjp", "ACTION_MOVE==mCurrentDistance=" + currentDistance);
                // A move is not claimed when it pushes past either end; because these checks use
                // >= and <=, a move of 0 at an end is not claimed either.
                if (currentDistance >= maxDistance && dy >= 0) {
                    Logger.info("qjp", "event false 1");
                    return false;
                }
                if (currentDistance <= 0 && dy <= 0) {
                    Logger.info("qjp", "event false 2");
                    return false;
                }
                Logger.info("qjp", "------------------");
                // Claiming routes the rest of the gesture to onTouchEvent; lastY is not advanced
                // here, so the first handled move counts from the down position.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                Logger.info("qjp", "ACTION_UP==mCurrentDistance" + currentDistance);
                return false;
            }
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }


    public VelocityTracker mVelocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created lazily, fed every event, and released on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        int currentY;
        int dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastY = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                int rawY = (int) getY();
                int finalDistance = rawY - downY;
                Logger.info("qjp", "=====  " + finalDistance);

                currentY = (int) event.getY();
                dy = lastY - currentY;
                // These checks are strict, so a move of 0 at an end still reaches dragBy, which
                // clamps it.
                if (currentDistance >= maxDistance && dy > 0) {
                    return false;
                }
                if (currentDistance <= 0 && dy < 0) {
                    return false;
                }
                dragBy(dy);

                // Advancing lastY after each drag means a move applies only the motion since the
                // previous event.
                lastY = currentY;
                return true;
            }

            // Cancel is handled like up, so an interrupted drag still settles at one end.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker != null) {
                    // With units of 1000 the velocity is in pixels per second; a positive value
                    // means the finger moved down, which opens the panel to maxHeight.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (velocityY > 400) {
                        animateTo(0, maxHeight);
                    } else if (velocityY < -400) {
                        animateTo(1.0f, minHeight);
                    } else {

                        downY = 0;
                        // Integer half: with maxDistance 456, a distance above 228 snaps to
                        // minHeight, and anything else returns to maxHeight.
                        if (currentDistance > maxDistance / 2) {
                            Logger.info("qjp", "> 1/2");
                            animateTo(1.0f, minHeight);
                        } else {

                            Logger.info("qjp", "< 1/2");
                            animateTo(0, maxHeight);
                        }
                    }
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                Logger.info("qjp", "ACTION_UP==mCurrentDistance" + currentDistance);
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * These static accessors let the anonymous listeners reach the instance.
     */
    public static void initLayout(SwipeView swipeView) {
        swipeView.computeDistances();
    }

    public static RelativeLayout getContentLayout(SwipeView swipeView) {
        return swipeView.contentLayout;
    }

    public static TextView getMainTitle(SwipeView swipeView) {
        return swipeView.mainTitle;
    }

    public static TextView getSubTitle(SwipeView swipeView) {
        return swipeView.subTitle;
    }


}
