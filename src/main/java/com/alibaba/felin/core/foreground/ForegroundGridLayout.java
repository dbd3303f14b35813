/*
 * A GridLayout that paints a foreground Drawable, optionally with a corner radius, over its
 * content through a ForegroundHelper. The drawable and radius come from styled attributes at
 * construction or from setForegroundDrawable. setForeground(int) loads a drawable from a resource
 * id without touching the radius. Draw, hotspot, state, layout and size events are forwarded to
 * the helper so it paints on top, follows touch and press states, and keeps its bounds matched to
 * the view.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.gridlayout.widget.GridLayout;

import app.theme.ids.StyleableIds;
import decoration.ForegroundHelper;

/**
 * Custom grid layout which supports foreground drawables.
 */
public class ForegroundGridLayout extends GridLayout {

    public int foregroundResId;
    public ForegroundHelper foregroundDrawer;

    /**
     * Constructor.
     *
     * @param context  used to instantiate the layout
     * @param attrs    may contain custom attributes
     * @param defStyle the default style to use for this widget
     */
    public ForegroundGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundGridLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        foregroundResId = 0;
        // Nothing earlier creates the helper, so it must be built here before
        // setForegroundDrawable dereferences it.
        foregroundDrawer = new ForegroundHelper(this, null);

        // Gets the <code>foreground</code> attribute
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.foreground, 0, 0);
        if (a != null) {
            Drawable drawable = a.getDrawable(StyleableIds.foregroundDrawable);
            // The radius defaults to 0 when the attribute is absent, and both are applied only if
            // a drawable is present.
            int radius = a.getDimensionPixelSize(StyleableIds.foregroundRadius, 0);

            if (drawable != null) {
                setForegroundDrawable(drawable, radius);
            }

            a.recycle();
        }
    }

    /**
     * Set as the foreground this Drawable.
     *
     * @param dr the new foreground Drawable
     */
    public void setForegroundDrawable(final Drawable dr, final int radius) {
        // The same Drawable object is ignored along with its radius, so passing it again with a
        // new radius keeps the old radius.
        if (dr != foregroundDrawer.getDrawable()) {
            foregroundResId = 0;
            setWillNotDraw(false);
            foregroundDrawer.setDrawable(dr);
            foregroundDrawer.setRadius(radius);
        }
    }

    /**
     * Exceptions thrown while drawing are ignored.
     */
    @Override
    public void draw(final Canvas canvas) {
        try {
            super.draw(canvas);
            // Both calls share one try, so an exception in super.draw also skips the foreground.
            if (foregroundDrawer != null) {
                foregroundDrawer.draw(canvas);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void drawableHotspotChanged(final float x, final float y) {
        super.drawableHotspotChanged(x, y);

        // Hotspots exist only from Lollipop on, so older versions skip the helper call.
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
            // Layout exceptions from the parent are dropped, so the helper's bounds still update.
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
        // Zero always passes and clears the drawable, while repeating the current non-zero id does
        // nothing. Any radius set earlier through setForegroundDrawable is left as it was.
        if (resId == 0 || resId != foregroundResId) {
            foregroundResId = resId;
            final Drawable d =
                    resId != 0
                            ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? getResources().getDrawable(resId, getContext().getTheme())
                            : getResources().getDrawable(resId))
                            : null;
            // Clearing will-not-draw makes sure this ViewGroup's draw override runs, rather than
            // only dispatchDraw.
            setWillNotDraw(false);
            foregroundDrawer.setDrawable(d);
        }
    }

    @Override
    public boolean verifyDrawable(final Drawable who) {
        // Recognising the helper's drawable lets its invalidations and animation callbacks reach
        // this view.
        return (foregroundDrawer == null ? null : foregroundDrawer.getDrawable()) == who || super.verifyDrawable(who);
    }

}
