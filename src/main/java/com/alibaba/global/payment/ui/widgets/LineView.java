/*
 * Draws one diagonal line across the view's padded content area, either from top-left to
 * bottom-right or from top-right to bottom-left. Direction, stroke width and colour come from XML
 * attributes, or from fixed defaults when there are none. The setters redraw only when a value
 * actually changes.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.payment.request.DisplayUtils;
import app.payment.sdk.core.ui.StyleableRes;

public class LineView extends View {
    public Direction direction;
    public Paint paint;

    public enum Direction {
        LEFT_TOP_TO_RIGHT_DOWN(0),
        RIGHT_TOP_TO_LEFT_DOWN(1);

        private final int mValue;

        Direction(int p) {
            this.mValue = p;
        }

        public static Direction fromValue(int v) {
            // Any value other than 1, including the attribute default 0, maps to
            // LEFT_TOP_TO_RIGHT_DOWN.
            return v != 1 ? LEFT_TOP_TO_RIGHT_DOWN : RIGHT_TOP_TO_LEFT_DOWN;
        }
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // 1dp in pixels; used whenever no stroke width is given or the given width is not
        // positive.
        int defaultStrokeWidth = DisplayUtils.dp2px(getContext(), 1);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.lineViewStyleable, 0, 0);
            direction = Direction.fromValue(a.getInt(StyleableRes.directionAttr, 0));
            int strokeWidth = a.getDimensionPixelOffset(StyleableRes.lineWidthAttr, defaultStrokeWidth);
            paint.setStrokeWidth(strokeWidth > 0 ? strokeWidth : defaultStrokeWidth);
            // An unset colour attribute gives 0, which is fully transparent, whereas a view built
            // without attributes draws in red.
            paint.setColor(a.getColor(StyleableRes.colorAttr,0));
            a.recycle();
        } else {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(defaultStrokeWidth);
            this.direction = Direction.LEFT_TOP_TO_RIGHT_DOWN;
        }
    }

    public int getColor() {
        return paint.getColor();
    }

    public void setColor(int color) {
        if (color != paint.getColor()) {
            paint.setColor(color);
            invalidate();
        }
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        if (direction == null)
            return;
        if (this.direction != direction) {
            this.direction = direction;
            invalidate();
        }
    }

    public void setLineWidth(int lineWidth) {
        // Non-positive widths are ignored, so the stroke always stays at least the value it
        // already had.
        if (lineWidth <= 0)
            return;
        if (paint.getStrokeWidth() != lineWidth) {
            paint.setStrokeWidth(lineWidth);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // End points are inset by the padding on each side, so the line spans the content box
        // corner to corner.
        if (direction == Direction.LEFT_TOP_TO_RIGHT_DOWN) {
            canvas.drawLine(getPaddingLeft() + 0, getPaddingTop() + 0, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
        } else if (direction == Direction.RIGHT_TOP_TO_LEFT_DOWN) {
            canvas.drawLine(getWidth() - getPaddingRight(), getPaddingTop() + 0, getPaddingLeft(), getHeight() - getPaddingBottom(), paint);
        }
    }
}
