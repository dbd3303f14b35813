/*
 * A FrameLayout that draws a foreground over its whole area and lets each child carry its own
 * foreground drawable and position through ForegroundLayoutParams. The whole-view foreground uses
 * FrameLayout's built-in support. The per-child values are read from layout attributes, and
 * ForegroundDrawer.draw is called with this view after the children are drawn.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.theme.ids.StyleableIds;
import decoration.ForegroundDrawer;

/**
 * Custom FrameLayout that draws a foreground drawable
 */
public class MDFrameLayout extends FrameLayout {

    public MDFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Unlike the helper-based layouts, this uses FrameLayout's own foreground; the gravity
        // flags stretch the drawable over the full bounds.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.foreground);
        Drawable foreground = a.getDrawable(StyleableIds.foregroundDrawable);
        a.recycle();

        if (foreground != null) {
            setForeground(foreground);
            setForegroundGravity(Gravity.LEFT | Gravity.TOP | Gravity.RIGHT | Gravity.BOTTOM | Gravity.FILL);
        }

    }

    @Override
    public ForegroundLayoutParams generateDefaultLayoutParams() {
        // Children added without parameters get wrap-content ForegroundLayoutParams.
        return new ForegroundLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ForegroundLayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new ForegroundLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        // Only ForegroundLayoutParams count as valid, so children with parameters of any other
        // type fail this check.
        return super.checkLayoutParams(p) && p instanceof ForegroundLayoutParams;
    }


    @Override
    public void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children are drawn, so whatever ForegroundDrawer paints lands above them.
        ForegroundDrawer.draw(this, canvas);
    }

    public static class ForegroundLayoutParams extends LayoutParams implements ForegroundDrawer.Foregroundable {
        /**
         * View debugging labels 0 as bottom and 1 as top, and 0 is the default.
         * getForegroundGravity returns the value as-is.
         */
        @ViewDebug.ExportedProperty(category = "layout", mapping = {
                @ViewDebug.IntToString(from = 0, to = "bottom"),
                @ViewDebug.IntToString(from = 1, to = "top")
        })
        public int foregroundPosition;
        /**
         * The child's own drawable from the layout attribute; null when the attribute is absent or
         * the params were built from sizes.
         */
        public Drawable foreground;

        public ForegroundLayoutParams(final Context context, final AttributeSet attrs) {
            super(context, attrs);

            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.foregroundLayout);
            foreground = a.getDrawable(StyleableIds.foregroundLayoutDrawable);
            foregroundPosition = a.getInt(StyleableIds.foregroundLayoutPosition, 0);
            a.recycle();
        }

        @Override
        public int getForegroundGravity() {
            return foregroundPosition;
        }

        @Override
        public Drawable getForegroundDrawable() {
            return foreground;
        }

        /**
         * Leaves foreground null and the position at 0.
         */
        public ForegroundLayoutParams(final int width, final int height) {
            super(width, height);
        }

    }

}
