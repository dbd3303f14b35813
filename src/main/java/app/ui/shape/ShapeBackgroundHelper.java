/*
 * Builds a view's background from styled attributes. The constructor reads colors, stroke, corner
 * radii and flags into public fields. updateBackground then turns those fields into a background
 * for the view: a RippleDrawable on Lollipop and later when ripple is enabled, otherwise a
 * StateListDrawable with a normal GradientDrawable and an optional pressed GradientDrawable. It
 * also sets a pressed text color on TextViews. Integer.MAX_VALUE marks strokeColor,
 * pressedStrokeColor and pressedTextColor as unset. The constructor never calls updateBackground,
 * so the view keeps its old background until updateBackground or one of the setters that call it
 * runs.
 */
package app.ui.shape;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.theme.ids.StyleableIds;

public class ShapeBackgroundHelper {
    public final View view;
    public final Context context;

    /**
     * 主要颜色，按下时颜色
     */
    public int fillColor, strokeColor;
    /**
     * 渐变色，按下时渐变色
     */
    public int[] fillColors, strokeColors;
    /**
     * 正常轮廓颜色，按下轮廓颜色
     */
    public int defaultStrokeColor, pressedStrokeColor;

    /**
     * 文字按下时颜色
     */
    public int pressedTextColor;

    /**
     * Uniform radius in pixels. applyGradient uses it only when none of the four per-corner radii
     * is positive.
     */
    public int cornerRadius;

    public int strokeWidth;
    /**
     * The same two drawables are reconfigured on every updateBackground call rather than being
     * recreated.
     */
    public final GradientDrawable fillDrawable = new GradientDrawable();
    public final GradientDrawable pressedDrawable = new GradientDrawable();

    public boolean enabled;

    public boolean pressedEnabled;

    public int cornerRadiusTopLeft;
    public int cornerRadiusTopRight;
    public int cornerRadiusBottomLeft;
    public int cornerRadiusBottomRight;

    /**
     * Neither value is read from attributes, so both stay 0 unless assigned directly.
     * applyGradient draws a dashed outline only when dashGap is nonzero.
     */
    public int dashWidth;
    public int dashGap;
    /**
     * Set from attributes, where it defaults to true when absent. When true on Lollipop or later,
     * updateBackground uses the ripple path instead of the pressed drawable.
     */
    public boolean rippleEnabled;

    public ShapeBackgroundHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        // The left-to-right orientation only matters when applyGradient receives two or more
        // colors; a single color is drawn solid.
        fillDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        pressedDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        this.readAttributes(context, attrs);
    }

    /**
     * Rounds to the nearest pixel for positive input. For example, 1.5dp at density 3.0 gives 4.5
     * + 0.5 = 5.0, which becomes 5. Negative results truncate toward zero.
     */
    public int dpToPx(float dp) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The first matching state set wins, so pressed, focused or activated give rippleColor. The
     * empty set must stay last because it matches every state and supplies the normal color.
     */
    @TargetApi(11)
    public final ColorStateList createStateColorList(int color, int rippleColor) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_activated}, new int[]{}},
                new int[]{rippleColor, rippleColor, rippleColor, color});
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPressedEnabled() {
        return pressedEnabled;
    }

    /**
     * Any exception is printed and swallowed, leaving every field not yet assigned at its Java
     * default, and the TypedArray is then not recycled.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleable);
            fillColor = a.getColor(StyleableIds.StateView_fillColor, 0);
            // A color-array resource overrides the single color with its first entry. Without one,
            // fillColor is wrapped in a one-element array so applyGradient always gets at least
            // one color.
            int colorRes = a.getResourceId(StyleableIds.StateView_fillColors, 0);
            if (colorRes != 0) {
                fillColors = context.getResources().getIntArray(colorRes);
                fillColor = fillColors[0];
            } else {
                fillColors = new int[1];
                fillColors[0] = fillColor;
            }

            // Integer.MAX_VALUE is the unset marker here; updateBackground tests for it to pick
            // fallbacks.
            strokeColor = a.getColor(StyleableIds.StateView_strokeColor, Integer.MAX_VALUE);
            colorRes = a.getResourceId(StyleableIds.StateView_strokeColors, 0);
            if (colorRes != 0) {
                strokeColors = context.getResources().getIntArray(colorRes);
                strokeColor = strokeColors[0];
            } else {
                strokeColors = new int[1];
                strokeColors[0] = strokeColor;
            }
            cornerRadius = a.getDimensionPixelSize(StyleableIds.StateView_cornerRadius, 0);
            strokeWidth = a.getDimensionPixelSize(StyleableIds.StateView_strokeWidth, 0);
            defaultStrokeColor = a.getColor(StyleableIds.StateView_defaultStrokeColor, 0);
            pressedStrokeColor = a.getColor(StyleableIds.StateView_pressedStrokeColor, Integer.MAX_VALUE);
            pressedTextColor = a.getColor(StyleableIds.StateView_pressedTextColor, Integer.MAX_VALUE);
            enabled = a.getBoolean(StyleableIds.StateView_enabled, false);
            pressedEnabled = a.getBoolean(StyleableIds.StateView_pressedEnabled, false);

            cornerRadiusTopLeft = a.getDimensionPixelSize(StyleableIds.StateView_cornerRadiusTopLeft, 0);
            cornerRadiusTopRight = a.getDimensionPixelSize(StyleableIds.StateView_cornerRadiusTopRight, 0);
            cornerRadiusBottomLeft = a.getDimensionPixelSize(StyleableIds.StateView_cornerRadiusBottomLeft, 0);
            cornerRadiusBottomRight = a.getDimensionPixelSize(StyleableIds.StateView_cornerRadiusBottomRight, 0);
            rippleEnabled = a.getBoolean(StyleableIds.StateView_rippleEnabled, true);
            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any gradient with a single solid color and redraws; strokeColors are left
     * unchanged.
     */
    public void setSolidColor(int color) {
        this.fillColor = color;
        this.fillColors = null;
        fillColors = new int[1];
        fillColors[0] = fillColor;
        updateBackground();
    }

    public void updateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        // In the ripple path, the normal drawable is the ripple content. The ripple color is
        // strokeColor, or fillColor when strokeColor is unset. pressedDrawable and
        // pressedStrokeColor play no part here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnabled) {
            applyGradient(fillDrawable, fillColors, defaultStrokeColor);
            RippleDrawable mask = new RippleDrawable(createStateColorList(this.fillColor,
                    strokeColor == Integer.MAX_VALUE ? this.fillColor : strokeColor), fillDrawable, null);
            view.setBackground(mask);
        } else {
            applyGradient(fillDrawable, fillColors, defaultStrokeColor);
            drawable.addState(new int[]{-android.R.attr.state_pressed}, fillDrawable);
            // The pressed state is added only when strokeColor or pressedStrokeColor is set.
            // strokeColors serve as the pressed fill, falling back to fillColors when strokeColor
            // is unset. The pressed outline uses pressedStrokeColor, or defaultStrokeColor when
            // that is unset. For example, with only pressedStrokeColor given, the pressed drawable
            // keeps the normal fill but gets the new outline.
            if (this.strokeColor != Integer.MAX_VALUE || this.pressedStrokeColor != Integer.MAX_VALUE) {
                int[] colors = this.strokeColor == Integer.MAX_VALUE ? fillColors : strokeColors;
                int strokeColor = this.pressedStrokeColor == Integer.MAX_VALUE ? this.defaultStrokeColor : this.pressedStrokeColor;
                applyGradient(pressedDrawable, colors, strokeColor);
                drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }
            this.view.setBackground(drawable);
        }

        // The unpressed state keeps the TextView's current default text color and the pressed
        // state gets pressedTextColor. Repeated calls therefore preserve the original default.
        if (this.view instanceof TextView && this.pressedTextColor != Integer.MAX_VALUE) {
            TextView tv = (TextView) this.view;
            ColorStateList textColor = tv.getTextColors();
            ColorStateList csl = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_pressed}},
                    new int[]{textColor.getDefaultColor(), this.pressedTextColor});
            ((TextView) this.view).setTextColor(csl);
        }
    }

    /**
     * Converts to pixels before storing. The change shows only when no per-corner radius is
     * positive.
     */
    public void setCornerRadiusDp(int dp) {
        this.cornerRadius = dpToPx(dp);
        updateBackground();
    }

    /**
     * Scratch array holding an x and y radius per corner, in the order top-left, top-right,
     * bottom-right, bottom-left that GradientDrawable.setCornerRadii expects.
     */
    public final float[] cornerRadii = new float[8];

    /**
     * colors must be non-null with at least one entry: one entry gives a solid fill, two or more
     * give a gradient.
     */
    public final void applyGradient(GradientDrawable drawable, int[] colors, int strokeColor) {
        if (colors.length < 2) {
            drawable.setColor(colors[0]);
        } else {
            drawable.setColors(colors);
        }
        // Any positive per-corner radius switches to per-corner mode and cornerRadius is ignored.
        // For example, top-left 8 with the others 0 rounds only the top-left corner.
        if (cornerRadiusTopLeft > 0 || cornerRadiusTopRight > 0 || cornerRadiusBottomRight > 0 || cornerRadiusBottomLeft > 0) {
            cornerRadii[0] = cornerRadii[1] = cornerRadiusTopLeft;
            cornerRadii[2] = cornerRadii[3] = cornerRadiusTopRight;
            cornerRadii[4] = cornerRadii[5] = cornerRadiusBottomRight;
            cornerRadii[6] = cornerRadii[7] = cornerRadiusBottomLeft;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        if (dashGap != 0) {
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else {
            drawable.setStroke(strokeWidth, strokeColor);
        }
    }

    public void setDefaultStrokeColor(int defaultStrokeColor) {
        this.defaultStrokeColor = defaultStrokeColor;
        updateBackground();
    }

    public void setStrokeWidthDp(float strokeWidthDp) {
        this.strokeWidth = dpToPx(strokeWidthDp);
        updateBackground();
    }

}
