package com.alibaba.felin.core.horizon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.theme.ids.StyleableIds;

import java.util.Hashtable;

public class SimpleHorizontalFlowLayout extends RelativeLayout {

    public int defaultVerticalSpacing = 5;
    public int defaultHorizontalSpacing = 8;

    public int verticalSpacing = 5;
    public int horizontalSpacing = 8;

    /**
     * the max line can ben shown.rest views will be hide when exceed this value
     */
    public int maxLines = Integer.MAX_VALUE;

    public int contentHeight;

    public int childLeft, childRight, rowTop;

    /**
     * Filled during measure and read in onLayout, so layout relies on measure having run first.
     */
    public Hashtable<View, ChildBounds> childBoundsMap = new Hashtable<View, ChildBounds>();


    public SimpleHorizontalFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHorizontalFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SimpleFlowView);
            verticalSpacing = a.getDimensionPixelSize(StyleableIds.SimpleFlowView_optVerticalSpacing, defaultVerticalSpacing);
            horizontalSpacing = a.getDimensionPixelSize(StyleableIds.SimpleFlowView_optHorizontalSpacing, defaultHorizontalSpacing);
            maxLines = a.getInteger(StyleableIds.SimpleFlowView_optMaxLines, Integer.MAX_VALUE);
        }
    }

    /**
     * Recursively sums the childCount children just before index numChildren, each with one
     * horizontalSpacing after it. Example: widths 40 and 60, spacing 8, gives 40+8+60+8 = 116.
     * Zero or negative childCount returns 0.
     */
    public int sumChildWidths(int childCount, int numChildren) {
        if (childCount <= 0) {
            return 0;
        }
        int childIndex = numChildren - 1;
        return sumChildWidths(childCount - 1, childIndex) + getChildAt(childIndex).getMeasuredWidth() + horizontalSpacing;

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            ChildBounds bounds = childBoundsMap.get(child);
            if (bounds != null) {
                child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Get actual available width of given width spec
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);

        // The bounds of the current child view
        childLeft = 0;
        childRight = 0;
        contentHeight = rowTop = 0;
        // The index of the first element in the current row
        int x = 0;
        // Index of the current row
        int rowCount = 0;
        int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++) {
            ChildBounds bounds = new ChildBounds();
            View child = getChildAt(i);

            // Left edge is the summed width plus spacing of the i - x children already placed in
            // this row; the first child of a row gets 0.
            childLeft = sumChildWidths(i - x, i);
            childRight = childLeft + child.getMeasuredWidth();

            // A child whose right edge reaches the available width exactly also wraps.
            if (childRight >= availableWidth) {
                rowCount++;
                // Move on to the next row

                if (rowCount >= maxLines) {
                    // Once maxLines is reached no row is opened, and this child and those after it
                    // are hidden below.
                    x = i;// skip add a row.
                } else {// create a new line.
                    // i - i is zero, so the wrapped child starts at the left edge with no spacing.
                    childLeft = sumChildWidths(i - i, i);
                    childRight = childLeft + child.getMeasuredWidth();
                    x = i;
                    // move rowTop below the previous row plus a row space,
                    // or keep it at the top for the first child.
                    if (i > 0) rowTop = contentHeight + verticalSpacing;
                    else rowTop = 0;
                }

            }
            // calculate current contentHeight
            if (rowCount < maxLines) {
                // Height is the lowest bottom edge of all children placed so far.
                contentHeight = Math.max(contentHeight, rowTop + child.getMeasuredHeight());

                // add this child to the bounds map.
                bounds.left = childLeft;
                bounds.top = rowTop;
                bounds.right = childRight;
                bounds.bottom = rowTop + child.getMeasuredHeight();
                // Associate the calculated bounds with the child view
                childBoundsMap.put(child, bounds);
                // Ensure the child view is visible
                child.setVisibility(View.VISIBLE);
            } else {// rest child visibility set to be gone
                // Hidden children keep any bounds stored by an earlier measure pass; onLayout
                // still applies them.
                child.setVisibility(View.GONE);
            }
        }

        // Width always takes the full spec size, whatever the mode.
        setMeasuredDimension(availableWidth, contentHeight);
    }

    public void setMaxLines(int lines) {
        this.maxLines = lines;
    }

    public class ChildBounds {

        public int left, top, right, bottom;
    }
}
