/*
 * Extends LinearLayout so it can paint a foreground drawable of its own and carry a per-child
 * foreground and gravity. The constructor reads the layout's foreground from XML and gives it to a
 * ForegroundHelper. The hotspot, drawable-state and size callbacks forward to that helper so it
 * can follow the view. Children get ForegroundLayoutParams, which expose their drawable and
 * gravity to ForegroundDrawer through the ForegroundParams interface. On each draw, the children
 * paint first, then the helper's foreground, then ForegroundDrawer's pass over this layout.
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
import android.widget.LinearLayout;

import app.theme.ids.StyleableIds;
import decoration.ForegroundDrawer;
import decoration.ForegroundHelper;

public class MDLinearLayout extends LinearLayout {
    /**
     * This field is public and not final, and it is still unset while the LinearLayout constructor
     * runs, which is why each callback below checks it for null before use.
     */
    public ForegroundHelper foregroundHelper;


    public MDLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The array is recycled right after the read. getDrawable gives null when the attribute is
        // absent, so the helper may be built with no foreground.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.foregroundViewAttrs);
        Drawable d = a.getDrawable(StyleableIds.foregroundViewDrawable);
        a.recycle();
        foregroundHelper = new ForegroundHelper(this, d);
    }

    @Override
    public ForegroundLayoutParams generateDefaultLayoutParams() {
        // Horizontal layouts default children to wrap width and fill height, and vertical ones to
        // fill width and wrap height.
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            return new ForegroundLayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
        } else {
            return new ForegroundLayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public ForegroundLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ForegroundLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Besides passing the LinearLayout check, the params must be ForegroundLayoutParams, the
        // type that carries the per-child foreground and gravity.
        return super.checkLayoutParams(p) && p instanceof ForegroundLayoutParams;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that both foreground passes paint on top of them, with the
        // helper's foreground going down before ForegroundDrawer's pass.
        super.dispatchDraw(canvas);

        if (foregroundHelper != null) {
            foregroundHelper.draw(canvas);
        }
        ForegroundDrawer.drawForeground(this, canvas);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foregroundHelper != null) {
            foregroundHelper.hotspotChanged(x, y);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundHelper != null) {
            this.foregroundHelper.drawableStateChanged();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (foregroundHelper != null) {
            foregroundHelper.onSizeChanged();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Returns true when who is the helper's foreground, so invalidations from that drawable
        // are accepted. Any other drawable falls through to the LinearLayout check.
        return (foregroundHelper == null ? null : foregroundHelper.getForeground()) == who || super.verifyDrawable(who);
    }

    public static class ForegroundLayoutParams extends LayoutParams implements ForegroundDrawer.ForegroundParams {
        public Drawable foreground;

        /**
         * The XML default is Gravity.NO_GRAVITY, which is 0, the value this debug mapping labels
         * bottom.
         */
        @ViewDebug.ExportedProperty(category = "layout", mapping = {
                @ViewDebug.IntToString(from = 0, to = "bottom"),
                @ViewDebug.IntToString(from = 1, to = "top"),
        })
        public int gravity;

        /**
         * Reads the child's foreground and gravity from its XML attributes. When those attributes
         * are absent, they stay null and Gravity.NO_GRAVITY.
         */
        public ForegroundLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, StyleableIds.foregroundLayoutAttrs);
            foreground = a.getDrawable(StyleableIds.foregroundLayoutDrawable);
            gravity = a.getInt(StyleableIds.foregroundLayoutGravity, Gravity.NO_GRAVITY);
            a.recycle();
        }

        /**
         * Used by generateDefaultLayoutParams, so the foreground stays null and the gravity stays
         * 0.
         */
        public ForegroundLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        public int getGravity() {
            return gravity;
        }

        @Override
        public Drawable getForeground() {
            return foreground;
        }
    }
}
