/*
 * A RelativeLayout that paints a foreground Drawable over its children through a ForegroundHelper.
 * The drawable is set from a styled attribute, a Drawable or a resource id. The view's draw,
 * hotspot, state, layout and size callbacks are forwarded to the helper so the foreground sits on
 * top, reacts to touches and press states, and matches the view's bounds.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.theme.ids.StyleableIds;
import decoration.ForegroundHelper;

/**
 * A RelativeLayout that supports foreground Drawables.
 */

public class ForegroundRelativeLayout extends RelativeLayout {
    public int foregroundResId;
    public ForegroundHelper foregroundDrawer;

    public ForegroundRelativeLayout(final Context context, final AttributeSet attrs) {
        // Delegates to the three-argument constructor, which sets up the helper and reads the
        // attribute.
        this(context, attrs, 0);
    }

    @Override
    public void draw(final Canvas canvas) {
        // Painted after the children, so the foreground covers them.
        super.draw(canvas);
        if (foregroundDrawer != null) {
            foregroundDrawer.draw(canvas);
        }
    }

    @Override
    public void drawableHotspotChanged(final float x, final float y) {
        super.drawableHotspotChanged(x, y);

        // Hotspot forwarding is limited to Lollipop and later.
        if (foregroundDrawer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
            // Parent layout exceptions are dropped, and the bounds are updated either way.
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
        // Zero always clears; a repeated non-zero id is skipped. For example, setForeground(id)
        // called twice changes the drawable once, and a following setForeground(0) sets null and
        // records 0.
        if (resId == 0 || resId != foregroundResId) {
            foregroundResId = resId;
            final Drawable d =
                    resId != 0
                            ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? getResources().getDrawable(resId, getContext().getTheme())
                            : getResources().getDrawable(resId))
                            : null;
            // Without this, a ViewGroup may be rendered through dispatchDraw only, and the draw
            // override would never paint the foreground.
            setWillNotDraw(false);
            foregroundDrawer.setDrawable(d);
        }
    }

    @Override
    public boolean verifyDrawable(final Drawable who) {
        // Claiming the helper's drawable lets its invalidations and scheduled frames redraw this
        // view.
        return (foregroundDrawer == null ? null : foregroundDrawer.getDrawable()) == who || super.verifyDrawable(who);
    }


    public ForegroundRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        foregroundResId = 0;
        // An overridden setForeground(Drawable) called from the super constructor would already
        // have created the helper; the check keeps it.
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
    public void setForeground(final Drawable d) {
        if (foregroundDrawer == null) {
            foregroundDrawer = new ForegroundHelper(this, null);
        }
        // Identical Drawable objects are ignored. A new one forgets the resource id, so
        // setForeground(int) with the old id will reload it.
        if (d != foregroundDrawer.getDrawable()) {
            foregroundResId = 0;
            setWillNotDraw(false);
            foregroundDrawer.setDrawable(d);
        }
    }
}
