/*
 * Builds a view's background from styled attributes and from setter calls. The constructor only
 * reads attributes into fields. applyBackground fills normalDrawable, and sometimes
 * pressedDrawable, through applyGradient. It then sets a RippleDrawable on API 21+ when useRipple
 * is on, or otherwise a StateListDrawable. Each setter changes one field and re-applies, so
 * nothing shows until applyBackground or a setter runs. Integer.MAX_VALUE in the pressed color
 * fields means "not set".
 */
package ui.style;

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

import ui.res.StyleableAttrs;

public class BackgroundStyler {
   /**
    * Both drawables are reused by every applyBackground call, and both get a left-to-right
    * gradient orientation in the constructor.
    */
   public GradientDrawable normalDrawable = new GradientDrawable(),
        pressedDrawable = new GradientDrawable();

    /**
     * Rounds to the nearest pixel: 4 dp at density 2.75 gives 11.0 + 0.5, which becomes 11. XML
     * dimensions arrive already in pixels; only the setters pass through here.
     */
    public int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public View view;

    public int dashWidth, dashGap;
    public int cornerRadius;
    public int strokeWidth;
    public int strokeColor, pressedStrokeColor;
    public int solidColor;
    public int[] solidColors;
    public int pressedColor;
    public int[] pressedColors;

    public int pressedTextColor;

    public boolean clickable, pressable;
    public Context context;
    public int topLeftRadius;
    public boolean useRipple;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    /**
     * Eight floats as x/y radius pairs, clockwise from top-left, refilled on each applyGradient.
     */
    public float[] cornerRadii = new float[8];

    public boolean isClickable() {
        return clickable;
    }

    public boolean isPressable() {
        return pressable;
    }

    public BackgroundStyler(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        normalDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        pressedDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        readAttributes(context, attrs);
    }

    /**
     * Any exception is printed and swallowed. Fields after the failing read keep their earlier
     * values, and the TypedArray is then not recycled.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ATTRS);
            solidColor = a.getColor(StyleableAttrs.SOLID_COLOR, 0);
            int solidColorsId = a.getResourceId(StyleableAttrs.SOLID_COLORS, 0);
            // A color-array resource wins over the single color; its first entry becomes
            // solidColor, which the ripple path uses as its base color.
            if (solidColorsId != 0) {
                solidColors = context.getResources().getIntArray(solidColorsId);
                solidColor = solidColors[0];
            } else {
                solidColors = new int[1];
                solidColors[0] = solidColor;
            }

            // The MAX_VALUE default marks the pressed color as unset for applyBackground.
            pressedColor = a.getColor(StyleableAttrs.PRESSED_COLOR, Integer.MAX_VALUE);
            int pressedColorsId = a.getResourceId(StyleableAttrs.PRESSED_COLORS, 0);
            if (pressedColorsId != 0) {
                pressedColors = context.getResources().getIntArray(pressedColorsId);
                pressedColor = pressedColors[0];
            } else {
                pressedColors = new int[1];
                pressedColors[0] = pressedColor;
            }

            cornerRadius = a.getDimensionPixelSize(StyleableAttrs.CORNER_RADIUS, 0);
            strokeWidth = a.getDimensionPixelSize(StyleableAttrs.STROKE_WIDTH, 0);
            strokeColor = a.getColor(StyleableAttrs.STROKE_COLOR, 0);
            pressedStrokeColor = a.getColor(StyleableAttrs.PRESSED_STROKE_COLOR, Integer.MAX_VALUE);
            pressedTextColor = a.getColor(StyleableAttrs.PRESSED_TEXT_COLOR, Integer.MAX_VALUE);
            clickable = a.getBoolean(StyleableAttrs.CLICKABLE, false);
            pressable = a.getBoolean(StyleableAttrs.PRESSABLE, false);

            topLeftRadius = a.getDimensionPixelSize(StyleableAttrs.TOP_LEFT_RADIUS, 0);
            topRightRadius = a.getDimensionPixelSize(StyleableAttrs.TOP_RIGHT_RADIUS, 0);
            bottomLeftRadius = a.getDimensionPixelSize(StyleableAttrs.BOTTOM_LEFT_RADIUS, 0);
            bottomRightRadius = a.getDimensionPixelSize(StyleableAttrs.BOTTOM_RIGHT_RADIUS, 0);
            // Ripple is on unless the attribute turns it off.
            useRipple = a.getBoolean(StyleableAttrs.USE_RIPPLE, true);

            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Replaces any gradient with one flat color.
     */
    public void setSolidColor(int color) {
        this.solidColor = color;
        solidColors = null;
        solidColors = new int[1];
        solidColors[0] = color;
        applyBackground();
    }

    @TargetApi(11)
    public final ColorStateList createStateColors(int colorNormal, int colorPressed) {
        ColorStateList csl = null;
        int[][] states = new int[][]{
            new int[]{android.R.attr.state_pressed},
            new int[]{android.R.attr.state_focused},
            new int[]{android.R.attr.state_activated},
            new int[]{}
        };
        int[] colors = new int[]{colorPressed, colorPressed, colorPressed, colorNormal};
        csl = new ColorStateList(states, colors);
        return csl;
    }

    public void applyBackground() {
            RippleDrawable normalRippleDrawable = null;
            StateListDrawable stateListDrawable = new StateListDrawable();
            // On the ripple path, pressedDrawable and pressedStrokeColor are not used, and an
            // unset pressed color falls back to the solid color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useRipple) {
                applyGradient(normalDrawable, solidColors, strokeColor);
                normalRippleDrawable = new RippleDrawable(createStateColors(this.solidColor,
                        pressedColor == Integer.MAX_VALUE ? this.solidColor : pressedColor), normalDrawable, null);
                view.setBackground(normalRippleDrawable);
            } else {
                applyGradient(normalDrawable, solidColors, strokeColor);
                // The normal drawable is tied to the not-pressed state.
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                if (pressedColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                    // With pressedColor set but pressedStrokeColor unset, the pressed drawable
                    // uses pressedColors with the normal strokeColor.
                    applyGradient(pressedDrawable, pressedColor == Integer.MAX_VALUE ? solidColors : pressedColors,
                        pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
                view.setBackground(stateListDrawable);
            }
            // Builds a two-state text color list from the view's current default color plus
            // pressedTextColor.
            if (view instanceof TextView && pressedTextColor != Integer.MAX_VALUE) {
                ColorStateList csl = ((TextView) view).getTextColors();
                ColorStateList csl2 = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_pressed}, new int[]{android.R.attr.state_pressed}},
                    new int[]{csl.getDefaultColor(), pressedTextColor});
                ((TextView) view).setTextColor(csl2);
            }
    }

    /**
     * Takes dp. The value only matters when every per-corner radius is zero.
     */
    public void setCornerRadius(int radius) {
        this.cornerRadius = dpToPx(radius);
        applyBackground();
    }

    /**
     * Null drawable or null colors does nothing. A single color fills flat; two or more draw a
     * gradient along the drawable's orientation.
     */
    public final void applyGradient(GradientDrawable d, int[] colors, int strokeColor) {
        if (d != null && colors != null) {
            if (colors.length < 2) {
                d.setColor(colors[0]);
            } else {
                d.setColors(colors);
            }
            // Any positive corner overrides cornerRadius: topLeft 8 with the others 0 gives
            // {8,8,0,0,0,0,0,0}, leaving three square corners.
            if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
                cornerRadii[0] = topLeftRadius;
                cornerRadii[1] = topLeftRadius;
                cornerRadii[2] = topRightRadius;
                cornerRadii[3] = topRightRadius;
                cornerRadii[4] = bottomRightRadius;
                cornerRadii[5] = bottomRightRadius;
                cornerRadii[6] = bottomLeftRadius;
                cornerRadii[7] = bottomLeftRadius;
                d.setCornerRadii(cornerRadii);
            } else {
                d.setCornerRadius(cornerRadius);
            }

            // A zero dashWidth draws a solid stroke.
            if (dashWidth != 0) {
                d.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
            } else {
                d.setStroke(strokeWidth, strokeColor);
            }
        }
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        applyBackground();
    }

    /**
     * Takes dp and converts it to pixels before re-applying.
     */
    public void setStrokeWidth(float width) {
        this.strokeWidth = dpToPx(width);
        applyBackground();
    }

}
