/*
 * A FrameLayout that paints a foreground Drawable over itself and its children through a
 * ForegroundHelper. The drawable can come from a styled attribute at construction, from
 * setForeground(Drawable) or from a resource id via setForeground(int). Draw, hotspot,
 * drawable-state, layout and size events are each forwarded to the helper. This lets it paint on
 * top, react to touch and press states, and keep its bounds in step with the view.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.theme.ids.StyleableIds;
import decoration.ForegroundHelper;

/**
 * A FrameLayout that supports foreground Drawables.
 */
@Deprecated
public class ForegroundFrameLayout extends FrameLayout {
    public int foregroundResId;
    public ForegroundHelper foregroundDrawer;

    public ForegroundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        foregroundResId = 0;
        // The super constructor may call the overridden setForeground(Drawable), which creates the
        // helper lazily before this body runs; the check keeps that instance.
        if (foregroundDrawer == null) {
            foregroundDrawer = new ForegroundHelper(this, null);
        }
        TypedArray a
                = context.obtainStyledAttributes(attrs,
                StyleableIds.foreground, 0, 0);

        if (a != null) {
            Drawable ld = a.getDrawable(StyleableIds.foregroundDrawable);
            if (ld != null) {
                setForeground(ld);
            }

            a.recycle();
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        // The helper paints after the content and children, so the foreground sits on top.
        super.draw(canvas);
        if (foregroundDrawer != null) {
            foregroundDrawer.draw(canvas);
        }
    }

    @Override
    public void drawableHotspotChanged(final float x, final float y) {
        super.drawableHotspotChanged(x, y);

        if (foregroundDrawer != null) {
            foregroundDrawer.setHotspot(x, y);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundDrawer != null) {
            foregroundDrawer.updateState();
        }
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        try {
            // Any exception from the parent layout is dropped, so the helper's bounds are still
            // updated.
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception ignored) {
        }
        if (foregroundDrawer != null) {
            foregroundDrawer.updateBounds();
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (foregroundDrawer != null) {
            foregroundDrawer.updateBounds();
        }
    }

    public void setForeground(final int resId) {
        // Zero always goes through and clears the drawable, while a non-zero id equal to the
        // current one is skipped. For example, setForeground(id) twice loads the drawable once,
        // and setForeground(0) then sets null.
        if (resId == 0 || resId != foregroundResId) {
            foregroundResId = resId;
            final Drawable d =
                    resId != 0
                            ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? getResources().getDrawable(resId, getContext().getTheme())
                            : getResources().getDrawable(resId))
                            : null;
            // A ViewGroup that will not draw can be rendered through dispatchDraw alone, bypassing
            // draw. Clearing the flag makes the draw override run so the foreground is painted.
            setWillNotDraw(false);
            foregroundDrawer.setDrawable(d);
        }
    }

    @Override
    public boolean verifyDrawable(final Drawable who) {
        // Recognising the helper's drawable lets its invalidations and scheduled animation frames
        // redraw this view.
        return (foregroundDrawer == null ? null : foregroundDrawer.getDrawable()) == who || super.verifyDrawable(who);
    }

    @Override
    public void setForeground(final Drawable d) {
        if (foregroundDrawer == null) {
            foregroundDrawer = new ForegroundHelper(this, null);
        }
        // Passing the same Drawable object again does nothing. A new one clears the remembered
        // resource id, so a later setForeground(int) with the old id reloads it.
        if (d != foregroundDrawer.getDrawable()) {
            foregroundResId = 0;
            setWillNotDraw(false);
            foregroundDrawer.setDrawable(d);
        }
    }
}
