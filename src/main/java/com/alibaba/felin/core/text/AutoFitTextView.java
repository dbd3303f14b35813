/*
 * Picks between two text sizes by line count: a default size, and a smaller overflow size used
 * when the text wraps past maxLines. readAttributes fills the three fields once, in the
 * constructor, and converts the XML pixel sizes to sp so they can be passed to setTextSize(float).
 * onMeasure first lays the text out at the default size, then switches to the overflow size and
 * measures again only if that layout has too many lines.
 */
package com.alibaba.felin.core.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.theme.ids.StyleableIds;

public class AutoFitTextView extends CustomTextView {
    /**
     * Text size in sp used when the text needs more than maxLines lines.
     */
    public float overflowTextSize;
    /**
     * A value of zero or less turns resizing off, so both onMeasure and applyTextSize leave the
     * size alone.
     */
    public int maxLines;
    public float defaultTextSize;


    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Reads the line count of the current layout, so it only gives a meaningful answer after a
     * measure pass has built that layout.
     */
    public void applyTextSize() {
        if (maxLines > 0) {
            int lineCount = getLineCount();
            if (lineCount > maxLines) {
                setTextSize(overflowTextSize);
            } else {
                setTextSize(defaultTextSize);
            }
        }
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // With no context or attributes, fixed sp defaults are used instead of styled values.
        if (context == null || attrs == null) {
            overflowTextSize = 14f;
            defaultTextSize = 16f;
            maxLines = 1;
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.AutoFitTextView);
        if (array != null) {
            // The attribute is read in pixels and divided by scaledDensity: 42px at a
            // scaledDensity of 3 gives 14sp.
            overflowTextSize = pxToSp(context, array.getDimension(StyleableIds.AutoFitTextView_overflowTextSize, 42f));
            defaultTextSize = pxToSp(context, array.getDimension(StyleableIds.AutoFitTextView_defaultTextSize, 48f));
            maxLines = array.getInt(StyleableIds.AutoFitTextView_maxLines, 1);
            array.recycle();
        }
    }

    /**
     * Gives 0 without a context, which would make the text size 0.
     */
    public final float pxToSp(Context context, float px) {
        if (context != null) {
            return px / context.getResources().getDisplayMetrics().scaledDensity;
        }
        return 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure at the default size first; switch to the overflow size and measure again only
        // when the text overflows at the default size, so the choice does not depend on the last one.
        if (maxLines > 0) {
            setTextSize(defaultTextSize);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getLineCount reflects the layout from the first pass, so applyTextSize can only choose
        // the overflow size here.
        if (maxLines > 0 && getLineCount() > maxLines) {
            applyTextSize();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
