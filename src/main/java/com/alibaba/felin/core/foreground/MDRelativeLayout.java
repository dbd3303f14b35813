/*
 * Extends RelativeLayout the same way: it draws its own foreground through a ForegroundHelper
 * built from an XML attribute in the constructor, and it keeps that helper informed through the
 * hotspot, drawable-state and size callbacks. Its children use ForegroundLayoutParams, whose
 * drawable and gravity reach ForegroundDrawer through the ForegroundParams interface. Drawing runs
 * children, then the helper, then ForegroundDrawer.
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
import android.widget.RelativeLayout;

import app.theme.ids.StyleableIds;
import decoration.ForegroundDrawer;
import decoration.ForegroundHelper;

public class MDRelativeLayout extends RelativeLayout {
    /**
     * The field is public, not final, and unassigned until the RelativeLayout constructor returns,
     * so each use below first checks it for null.
     */
    public ForegroundHelper foregroundHelper;


    public MDRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The foreground comes from the view-level attribute set, not the per-child one. It is
        // null when not given, and the TypedArray is recycled once it is read.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.foregroundViewAttrs);
        Drawable d = a.getDrawable(StyleableIds.foregroundViewDrawable);
        a.recycle();
        foregroundHelper = new ForegroundHelper(this, d);
    }

    @Override
    public ForegroundLayoutParams generateDefaultLayoutParams() {
        // Without XML params, a child wraps its content in both directions.
        return new ForegroundLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ForegroundLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ForegroundLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // A child passes only if RelativeLayout accepts its params and they are
        // ForegroundLayoutParams.
        return super.checkLayoutParams(p) && p instanceof ForegroundLayoutParams;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The ordering puts the helper's foreground over the children, and ForegroundDrawer's
        // output over both.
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
        // Matches only the helper's current foreground; any other drawable is left to
        // RelativeLayout.
        return (foregroundHelper == null ? null : foregroundHelper.getForeground()) == who || super.verifyDrawable(who);
    }

    public static class ForegroundLayoutParams extends LayoutParams implements ForegroundDrawer.ForegroundParams {
        public Drawable foreground;

        @ViewDebug.ExportedProperty(category = "layout", mapping = {
                @ViewDebug.IntToString(from = 0, to = "bottom"),
                @ViewDebug.IntToString(from = 1, to = "top"),
        })
        public int gravity;

        public ForegroundLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // Both values come from the child's XML. The gravity falls back to Gravity.NO_GRAVITY,
            // which is 0, when it is not set.
            TypedArray a = c.obtainStyledAttributes(attrs, StyleableIds.foregroundLayoutAttrs);
            foreground = a.getDrawable(StyleableIds.foregroundLayoutDrawable);
            gravity = a.getInt(StyleableIds.foregroundLayoutGravity, Gravity.NO_GRAVITY);
            a.recycle();
        }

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
