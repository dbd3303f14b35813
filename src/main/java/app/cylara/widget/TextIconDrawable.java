/*
 * Draws a string in a given typeface as a square drawable whose text size is the bounds' height,
 * centred using the bounds of the first character. Paint, text, resources and tint settings live
 * in State, the constant state, so drawables built from getConstantState share one paint until
 * mutate copies it. Tint list and mode are turned into a PorterDuffColorFilter held by each
 * drawable and rebuilt on setTintList, setTintMode and state changes. Size comes from setSizeDp or
 * setSizePx, which also fix the intrinsic size reported to layouts.
 */
package app.cylara.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextIconDrawable extends Drawable {

    public State state;

    /**
     * Built from the tint settings, and kept apart from any color filter set on the paint.
     */
    public PorterDuffColorFilter colorFilter;
    /**
     * -1 reports no intrinsic size until setSizePx runs.
     */
    public int intrinsicSize = -1;
    /**
     * Set once so that mutate copies State only the first time.
     */
    public boolean mutated;

    public TextIconDrawable(Context context, String text, Typeface typeface) {
        initText(context, text, typeface);
    }

    public TextIconDrawable(State state) {
        // Shares the given State without copying it, as newDrawable needs.
        this.state = state;
    }

    public final void initText(Context context, String text, Typeface typeface) {
        TextPaint paint = new TextPaint();
        paint.setTypeface(typeface);

        // Centre alignment makes the x passed to drawText the horizontal midpoint, and
        // FILL_AND_STROKE with the default stroke width draws slightly bolder glyphs.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setUnderlineText(false);
        paint.setAntiAlias(true);
        state = new State(paint);
        state.resources = context.getResources();
        state.text = text;
    }

    public void setPaintStyle(Paint.Style style) {
        state.paint.setStyle(style);
    }

    public TextIconDrawable useDefaultSize() {
        setSizeDp(24);
        return this;
    }

    public TextIconDrawable setSizeDp(int sizeInDp) {
        // On a display with density 2.0, 24 dp becomes 48 px. The cast drops any fractional pixel.
        int sizePx = dpToPx(state.resources, sizeInDp);
        return setSizePx(sizePx);
    }

    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    @Override
    public void draw( Canvas canvas) {
        State state = this.state;
        TextPaint paint = state.paint;
        // Text size follows the bounds' height, so resizing the bounds rescales the glyph.
        paint.setTextSize(getBounds().height());
        Rect textMeasurementBounds = new Rect();
        String text = state.text;
        // Only the first character is measured, so text must be non-empty.
        paint.getTextBounds(text, 0, 1, textMeasurementBounds);
        // The baseline is placed so that the measured glyph sits with equal space above and below.
        // For a height of 48 with glyph bounds from -34 to 0, yOffset is 7 + 34 - 0 = 41, leaving
        // 7 px on each side.
        float yOffset = ((getBounds().height() - textMeasurementBounds.height()) / 2.f) + textMeasurementBounds.height() - textMeasurementBounds.bottom;
        boolean usedColorFilter = false;
        // The tint applies only when no explicit color filter is set. It is cleared afterwards, so
        // getColorFilter still reports the explicit filter.
        if (colorFilter != null && paint.getColorFilter() == null) {
            paint.setColorFilter(colorFilter);
            usedColorFilter = true;
        }
        canvas.drawText(text, getBounds().width()/2.0f, yOffset, paint);
        if (usedColorFilter) {
            paint.setColorFilter(null);
        }
    }

    public TextIconDrawable setSizePx(int sizePx) {
        // Bounds are placed at the origin and the intrinsic width and height match them, so
        // layouts size the drawable as a square.
        intrinsicSize = sizePx;
        setBounds(0, 0, sizePx, sizePx);
        invalidateSelf();
        return this;
    }

    @Nullable
    public PorterDuffColorFilter updateColorFilter(@Nullable PorterDuffColorFilter colorFilter,
                                                             @Nullable ColorStateList tint,
                                                             @Nullable PorterDuff.Mode tintMode) {
        // A missing tint or mode returns null, which turns tinting off. The colour comes from the
        // drawable's current state, with TRANSPARENT when the list has no match.
        if (tint == null || tintMode == null) {
            return null;
        }
        int color = tint.getColorForState(getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    @Override
    public int getAlpha() {
        return state.paint.getAlpha();
    }

    @Override
    @Nullable
    public ColorFilter getColorFilter() {
        return state.paint.getColorFilter();
    }

    @Override
    @NonNull
    public final ConstantState getConstantState() {
        // Merges this drawable's changing configurations into the shared state before handing it
        // out.
        state.changingConfigs |= getChangingConfigurations();
        return state;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public boolean isStateful() {
        // Only a stateful tint list, or the base class, makes state changes matter.
        return (state.tintList != null && state.tintList.isStateful()) || super.isStateful();
    }

    @Override
    @NonNull
    public Drawable mutate() {
        // After mutation this drawable owns a fresh State and paint, so alpha, filter or tint
        // changes no longer reach drawables sharing the old one.
        if (!mutated && super.mutate() == this) {
            state = new State(state);
            mutated = true;
        }
        return this;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        State state = this.state;
        // The filter is rebuilt for the new state and true asks for a redraw, even when the colour
        // is unchanged.
        if (state.tintList != null && state.tintMode != null) {
            colorFilter = updateColorFilter(colorFilter, state.tintList, state.tintMode);
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        // When the alpha is unchanged, nothing is invalidated.
        if (alpha != state.paint.getAlpha()) {
            state.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // A filter set here goes on the paint and takes priority over the tint in draw.
        state.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public void setTintList(@Nullable ColorStateList tint) {
        State state = this.state;
        // A reference check: passing the same list again does nothing.
        if (state.tintList != tint) {
            state.tintList = tint;
            colorFilter = updateColorFilter(colorFilter, tint, state.tintMode);
            invalidateSelf();
        }
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        State state = this.state;
        if (state.tintMode != tintMode) {
            state.tintMode = tintMode;
            colorFilter = updateColorFilter(colorFilter, state.tintList, tintMode);
            invalidateSelf();
        }
    }

    /**
     * Shared by every drawable made from it through newDrawable until one of them mutates.
     */
    public static final class State extends ConstantState {
        public final TextPaint paint;
        public Resources resources;
        public String text;
        public ColorStateList tintList = null;
        /**
         * SRC_IN by default, so a tint replaces the glyph colour while keeping its alpha.
         */
        public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
        public int changingConfigs;

        public State(TextPaint paint) {
            this.paint = paint;
        }

        public State(State state) {
            // Gets its own paint copy, but tintList and resources stay shared references.
            paint = new TextPaint(state.paint);
            resources = state.resources;
            text = state.text;
            tintList = state.tintList;
            tintMode = state.tintMode;
            changingConfigs = state.changingConfigs;
        }

        @Override
        public int getChangingConfigurations() {
            // Below API 23 this reports no changing configurations.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? changingConfigs | (tintList != null ? tintList.getChangingConfigurations() : 0) : 0;
        }

        @Override
        @NonNull
        public Drawable newDrawable() {
            return new TextIconDrawable(this);
        }
    }

}
