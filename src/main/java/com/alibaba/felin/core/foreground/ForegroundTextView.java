/*
 * A TextView that paints a foreground Drawable, with an optional corner radius, over its text
 * through a ForegroundHelper. The drawable and radius come from styled attributes or from
 * setForegroundDrawable. setForeground(int) loads a drawable from a resource id and keeps the
 * current radius. Draw, hotspot, state, layout and size callbacks are forwarded so the helper
 * paints on top, follows press states, and keeps its bounds in step with the view.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.theme.ids.StyleableIds;
import decoration.ForegroundHelper;

/**
 * Textview implementation providing support for {@link ForegroundHelper}.
 */
public class ForegroundTextView extends AppCompatTextView {

    public int foregroundResId;
    public ForegroundHelper foregroundDrawer;

    public ForegroundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        foregroundResId = 0;
        // Built before the attributes are read, because setForegroundDrawable dereferences it
        // without a null check.
        foregroundDrawer = new ForegroundHelper(this, null);

        // Gets the <code>foreground</code> attribute
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.foreground, 0, 0);
        if (a != null) {
            Drawable drawable = a.getDrawable(StyleableIds.foregroundDrawable);
            // The radius defaults to 0, and neither value is applied when no drawable attribute is
            // given.
            int radius = a.getDimensionPixelSize(StyleableIds.foregroundRadius, 0);

            if (drawable != null) {
                setForegroundDrawable(drawable, radius);
            }

            a.recycle();
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        try {
            super.draw(canvas);
            // Painted after the text. Both calls share one try, so an exception in super.draw
            // skips the foreground.
            if (foregroundDrawer != null) {
                foregroundDrawer.draw(canvas);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void drawableHotspotChanged(final float x, final float y) {
        super.drawableHotspotChanged(x, y);

        // Only Lollipop and later have hotspots, so older versions skip forwarding.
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

    /**
     * Set as the foreground this Drawable.
     *
     * @param dr the new foreground Drawable
     */
    public void setForegroundDrawable(final Drawable dr, final int radius) {
        // A repeated Drawable object is ignored together with its radius, so a new radius for the
        // same drawable has no effect.
        if (dr != foregroundDrawer.getDrawable()) {
            foregroundResId = 0;
            setWillNotDraw(false);
            foregroundDrawer.setDrawable(dr);
            foregroundDrawer.setRadius(radius);
        }
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        try {
            // Exceptions from the parent layout are dropped so the bounds update still happens.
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
        // Zero always clears the drawable, while the current non-zero id is skipped. The radius
        // stays whatever was last set.
        if (resId == 0 || resId != foregroundResId) {
            foregroundResId = resId;
            final Drawable d =
                    resId != 0
                            ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? getResources().getDrawable(resId, getContext().getTheme())
                            : getResources().getDrawable(resId))
                            : null;
            // Clears will-not-draw so the draw override is sure to run.
            setWillNotDraw(false);
            foregroundDrawer.setDrawable(d);
        }
    }

    @Override
    public boolean verifyDrawable(final Drawable who) {
        // Recognising the helper's drawable lets its invalidations and animation frames redraw
        // this view.
        return (foregroundDrawer == null ? null : foregroundDrawer.getDrawable()) == who || super.verifyDrawable(who);
    }
}
