/*
 * Lays out children in one horizontal row. At most one visible child may be marked autoFit, and it
 * takes the width the other children leave. onMeasure measures the fixed children first, adding up
 * their widths and keeping the tallest height. It then measures the autoFit child with the width
 * that is left as an AT_MOST limit. onLayout places the children in turn from the left padding and
 * uses each child's vertical gravity to set its top. Both methods cast every child's params to
 * AutoFitParams; checkLayoutParams and the generateLayoutParams overloads make that cast hold.
 */
package com.alibaba.felin.core.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import app.theme.ids.StyleableIds;

/**
 * 自适应宽高的ViewGroup,注意：只能包含一个宽高自适应子view<br>
 */
public class AutoFitLayout extends ViewGroup {
    public AutoFitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AutoFitParams generateDefaultLayoutParams() {
        // Params built in code keep gravity 0 and autoFit false. Gravity 0 matches neither centre
        // nor bottom in onLayout, so such children sit at the top.
        return new AutoFitParams(AutoFitParams.WRAP_CONTENT, AutoFitParams.WRAP_CONTENT);
    }

    @Override
    public AutoFitParams generateLayoutParams(AttributeSet attrs) {
        return new AutoFitParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params types makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams), so the casts in onMeasure and onLayout do not fail.
        return super.checkLayoutParams(p) && (p instanceof AutoFitParams);
    }

    @Override
    protected AutoFitParams generateLayoutParams(LayoutParams p) {
        // Only size and margins carry over. Gravity and autoFit take their code defaults, not the
        // XML default of CENTER.
        AutoFitParams params = new AutoFitParams(p.width, p.height);
        if (p instanceof MarginLayoutParams) {
            MarginLayoutParams mp = (MarginLayoutParams) p;
            params.setMargins(mp.leftMargin, mp.topMargin, mp.rightMargin, mp.bottomMargin);
        }
        return params;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        final boolean ltr = (ViewCompat.getLayoutDirection(this) !=
                View.LAYOUT_DIRECTION_RTL);

        int childLeft;
        int index;
        int dir;
        if (ltr) {
            childLeft = getPaddingLeft();
            index = 0;
            dir = 1;
        } else {
            // In RTL the children are visited from last to first but still placed from the left
            // padding. For children A, B, C the row reads C, B, A from the left.
            childLeft = getPaddingLeft();
            index = count - 1;
            dir = -1;
        }

        int paddingTop = getPaddingTop();
        // Inner height used for vertical gravity. For example, layoutHeight 100 and a
        // bottom-gravity child 40 tall give an offset of 60 below paddingTop plus topMargin.
        int layoutHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        for (int i = 0; i < count; i++) {
            final int childIndex = index + dir * i;
            final View child = getChildAt(childIndex);
            if (child.getVisibility() != GONE) {
                AutoFitParams params = (AutoFitParams) child.getLayoutParams();

                int left = childLeft + params.leftMargin;
                int margin = 0;
                final int verticalGravity = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                if (verticalGravity == Gravity.CENTER_VERTICAL) {
                    // Signed shift halves the spare height; if the child is taller than the
                    // layout the offset is negative and the child stays centered.
                    margin = (layoutHeight - child.getMeasuredHeight()) >> 1;
                } else if (verticalGravity == Gravity.BOTTOM) {
                    margin = (layoutHeight - child.getMeasuredHeight());
                }

                child.layout(left, paddingTop + params.topMargin + margin, left + child.getMeasuredWidth(),
                        paddingTop + params.topMargin + margin + child.getMeasuredHeight());
                // The next child starts after this child's right margin. GONE children are skipped
                // and take no space.
                childLeft = left + params.rightMargin + child.getMeasuredWidth();
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;
        View autoFitView = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                AutoFitParams params = (AutoFitParams) child.getLayoutParams();
                if (params.autoFit) {
                    // Only visible children count, so a second autoFit child that is GONE does not
                    // trigger this exception.
                    if (autoFitView != null) {
                        throw new IllegalStateException("AutoFitLayout Only Contain One Child which autoFit value True");
                    } else {
                        autoFitView = child;
                    }
                } else {
                    // Passing maxWidth as the used width means each fixed child is measured only
                    // against the width that earlier fixed children left. The height used is 0, so
                    // every child may use the full height.
                    measureChildWithMargins(child, widthMeasureSpec, maxWidth, heightMeasureSpec, 0);
                    maxWidth += params.leftMargin + params.rightMargin +
                            child.getMeasuredWidth();
                    maxHeight = Math.max(params.topMargin + params.bottomMargin + child.getMeasuredHeight(), maxHeight);
                }
            }
        }

        int mainViewWidth = 0;
        if (autoFitView != null) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            AutoFitParams params = (AutoFitParams) autoFitView.getLayoutParams();

            // makeMeasureSpec as whole size
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                // With no width limit, the autoFit child gets the parent spec unchanged.
                measureChild(autoFitView, widthMeasureSpec, heightMeasureSpec);
            } else {
                // The autoFit child is measured last, whatever its position. With a 360 EXACTLY
                // spec, fixed children taking 100 and child margins of 10 and 10, the limit is
                // AT_MOST 240. measureChild then also removes this layout's horizontal padding.
                // The limit never goes below 0.
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - maxWidth -
                        params.leftMargin - params.rightMargin), MeasureSpec.AT_MOST);
                measureChild(autoFitView, childWidthMeasureSpec, heightMeasureSpec);
            }

            maxHeight = Math.max(params.topMargin + params.bottomMargin + autoFitView.getMeasuredHeight(), maxHeight);
            // Total width is the autoFit child, its margins, all fixed children, and padding,
            // raised to the suggested minimum width.
            mainViewWidth = autoFitView.getMeasuredWidth() +
                    params.leftMargin + params.rightMargin + maxWidth + getPaddingLeft() + getPaddingRight();
            mainViewWidth = Math.max(mainViewWidth, getSuggestedMinimumWidth());

        } else if (count == 0) {
            mainViewWidth = getSuggestedMinimumWidth();
        } else {
            // This branch is also reached when children exist but all are GONE, giving just the
            // padding. The minimum width is not applied here.
            mainViewWidth = maxWidth + getPaddingLeft() + getPaddingRight();
        }

        // resolveSize fits the wanted size to the spec, for example capping it at the AT_MOST
        // size.
        setMeasuredDimension(resolveSize(mainViewWidth, widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));

    }

    /**
     * Per-child params: margins from MarginLayoutParams, plus a gravity of which onLayout reads
     * only the vertical part, plus the autoFit flag.
     */
    public static class AutoFitParams extends ViewGroup.MarginLayoutParams {
        /**
         * Specifies how an object should position its content, on both the X and Y axes, within its
         * container.
         */
        public int gravity;

        /**
         * Automatic expansion of child item is allowed.
         */
        @ViewDebug.ExportedProperty(category = "layout")
        public boolean autoFit;

        public AutoFitParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, StyleableIds.AutoFitLayout_Layout);
            // From XML the default gravity is CENTER, so children are centred vertically unless
            // set otherwise.
            gravity = a.getInt(StyleableIds.AutoFitLayout_Layout_gravity, Gravity.CENTER);
            // The TypedArray is recycled right after reading, so it must not be used after this
            // line.
            autoFit = a.getBoolean(StyleableIds.AutoFitLayout_Layout_autoFit, false);
            a.recycle();
        }

        public AutoFitParams(int width, int height) {
            super(width, height);
        }
    }
}
