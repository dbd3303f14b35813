/*
 * Builds a view's background from styled attributes. The constructor reads colors, radii, stroke
 * and flags into public fields, and apply() turns them into two reused GradientDrawables that it
 * sets on the view. On Lollipop and later with ripple on, the normal shape sits inside a
 * RippleDrawable; otherwise a StateListDrawable holds a normal layer and, if asked for, a pressed
 * layer. Integer.MAX_VALUE marks an unset focus, secondary or pressed-text color. The constructor
 * never calls apply(), so nothing shows until apply() or a setter runs.
 */
package ui.shape.background;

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

import ui.res.values.ButtonStyleable;

public class ShapeBackground {
    public View view;
    public Context context;
    /**
     * Reused across apply() calls and changed in place, so earlier backgrounds that hold it change
     * too.
     */
    public GradientDrawable normalDrawable = new GradientDrawable();
    public GradientDrawable pressedDrawable = new GradientDrawable();

    /**
     * Gradient colors for the normal layer; a one-element array when no color-array resource is
     * given.
     */
    public int[] normalColors;
    public int[] focusColors;
    public int normalColor;
    public int focusColor;
    public int secondaryColor;
    public int pressedTextColor;
    /**
     * Stroke width in pixels; the attribute value is already in pixels, while setStrokeWidth
     * converts from dp.
     */
    public int strokeWidth;
    public int strokeColor;
    public int cornerRadius;

    public boolean stateEnabled;
    public boolean solid;
    public boolean rippleEnabled;//是否开启ripple
    /**
     * When nonzero, applyDrawable draws a dashed stroke using dashGap; no shown code sets it, so
     * it stays 0 unless callers assign it.
     */
    public int dashWidth;
    public int dashGap;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomRightRadius;
    public int bottomLeftRadius;
    /**
     * Eight values, an x and y radius per corner, going clockwise from top-left as
     * GradientDrawable.setCornerRadii expects.
     */
    public float[] cornerRadii = new float[8];

    public ShapeBackground(View view, Context context, AttributeSet attrs) {
        this.view= view;
        this.context = context;

        normalDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        pressedDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        readAttributes(context, attrs);
    }

    /**
     * Adding 0.5 before truncating rounds to nearest for positive values; e.g. 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * ColorStateList uses the first matching state, so pressed, focused or activated give the
     * focused color and anything else gives normal; apply() uses it as the ripple color.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final ColorStateList createColorStateList(int normal, int focused) {
        final int[] disabled = new int[] { android.R.attr.state_pressed };
        final int[] enabled = new int[] { android.R.attr.state_focused };
        final int[] selected = new int[] { android.R.attr.state_activated };
        final int[] defaultState = new int[] {};
        final int[] stateSet = new int[] { focused, focused, focused, normal };
        final int[][] states = new int[][] { disabled, enabled, selected, defaultState };

        return new ColorStateList(states, stateSet);
    }

    public boolean isStateEnabled() {
        return stateEnabled;
    }

    public boolean isSolid() {
        return solid;
    }

    /**
     * Any exception is printed and swallowed, so fields read before it keep their new values and
     * later ones keep their defaults.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        try {
            final TypedArray a = context.obtainStyledAttributes(attrs, ButtonStyleable.ATTRS);
            normalColor = a.getColor(ButtonStyleable.NORMAL_COLOR, 0);
            final int normalColorsId = a
                    .getResourceId(ButtonStyleable.NORMAL_COLORS, 0);
            if (normalColorsId != 0) {
                normalColors = context.getResources().getIntArray(normalColorsId);
                // The array's first color replaces the single normal color, so normalColor always
                // matches normalColors[0] after this branch.
                normalColor = normalColors[0];
            } else {
                normalColors = new int[1];
                normalColors[0] = normalColor;
            }
            // Defaults to Integer.MAX_VALUE so apply() can tell that no focus color was given.
            focusColor = a.getColor(ButtonStyleable.FOCUS_COLOR, Integer.MAX_VALUE);
            final int focusColorsId = a
                    .getResourceId(ButtonStyleable.FOCUS_COLORS, 0);
            if (focusColorsId != 0) {
                focusColors = context.getResources().getIntArray(focusColorsId);
                focusColor = focusColors[0];
            } else {
                focusColors = new int[1];
                focusColors[0] = focusColor;
            }
            cornerRadius = a.getDimensionPixelSize(ButtonStyleable.CORNER_RADIUS, 0);

            strokeWidth = a.getDimensionPixelSize(ButtonStyleable.STROKE_WIDTH, 0);
            strokeColor = a.getColor(ButtonStyleable.STROKE_COLOR, 0);
            secondaryColor = a.getColor(ButtonStyleable.SECONDARY_COLOR, Integer.MAX_VALUE);
            pressedTextColor = a.getColor(ButtonStyleable.PRESSED_TEXT_COLOR, Integer.MAX_VALUE);
            stateEnabled = a.getBoolean(ButtonStyleable.STATE_ENABLED, false);

            solid = a.getBoolean(ButtonStyleable.SOLID, false);

            topLeftRadius = a.getDimensionPixelSize(ButtonStyleable.TOP_LEFT_RADIUS, 0);
            topRightRadius = a.getDimensionPixelSize(ButtonStyleable.TOP_RIGHT_RADIUS, 0);
            bottomLeftRadius = a.getDimensionPixelSize(ButtonStyleable.BOTTOM_LEFT_RADIUS, 0);
            bottomRightRadius = a.getDimensionPixelSize(ButtonStyleable.BOTTOM_RIGHT_RADIUS, 0);
            // Ripple is on unless the attribute turns it off.
            rippleEnabled = a.getBoolean(ButtonStyleable.RIPPLE_ENABLED, true);//是否开启ripple效果

            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops any gradient and redraws with one solid color.
     */
    public void setNormalColor(int color) {
        normalColor = color;

        normalColors = null;
        normalColors = new int[1];
        normalColors[0] = color;

        apply();
    }

    /**
     * A new StateListDrawable is built each time, but both GradientDrawables are reused.
     */
    public void apply() {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnabled) {
            applyDrawable(normalDrawable, normalColors, strokeColor);
            final RippleDrawable rippleDrawable = new RippleDrawable(
                    createColorStateList(normalColor, focusColor == Integer.MAX_VALUE ? normalColor : focusColor), normalDrawable, null);
            view.setBackground(rippleDrawable);
        } else {
            applyDrawable(normalDrawable, normalColors, strokeColor);//背景
            stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, normalDrawable);//未点击

            //点击渐变背景
            if (focusColor != Integer.MAX_VALUE || secondaryColor != Integer.MAX_VALUE) {
                applyDrawable(
                        pressedDrawable,
                        focusColor == Integer.MAX_VALUE ? normalColors : focusColors,
                        secondaryColor == Integer.MAX_VALUE ? strokeColor : secondaryColor);
                stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                        pressedDrawable);
            }

            view.setBackground(stateListDrawable);
        }

        //设置文字被点击时候的颜色-当用户设置了pressed_text_color的时候
        if (view instanceof TextView && pressedTextColor != Integer.MAX_VALUE) {
            ColorStateList textColor = ((TextView) view).getTextColors();
            final int textColorNormal = textColor.getDefaultColor();
            final int[][] states = new int[][] { new int[] { -android.R.attr.state_pressed },
                    new int[] { android.R.attr.state_pressed } };
            final int[] colors = new int[] { textColorNormal, pressedTextColor };
            textColor = new ColorStateList(states, colors);
            ((TextView) view).setTextColor(textColor);
        }
    }


    /**
     * Takes dp and stores pixels; this has an effect only while all four corner radii are 0.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = dpToPx(cornerRadius);
        apply();
    }

    //处理圆角
    public final void applyDrawable(GradientDrawable gradientDrawable, int[] colors, int strokeColor) {

        // One color gives a solid fill; two or more give a gradient, left to right as set in the
        // constructor.
        if (colors.length < 2) {
            gradientDrawable.setColor(colors[0]);
        } else {
            gradientDrawable.setColors(colors);
        }


        // Any corner radius above 0 overrides cornerRadius for all corners; e.g. topLeft 8 and the
        // rest 0 rounds only the top-left corner, by 8 px.
        if (topLeftRadius > 0
                || topRightRadius > 0
                || bottomRightRadius > 0
                || bottomLeftRadius > 0) {
            //4个边角可以设置不同的半径
            cornerRadii[0] = topLeftRadius;
            cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = topRightRadius;
            cornerRadii[3] = topRightRadius;
            cornerRadii[4] = bottomRightRadius;
            cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = bottomLeftRadius;
            cornerRadii[7] = bottomLeftRadius;
            gradientDrawable.setCornerRadii(cornerRadii);
        } else {
            //4个边角一起设置相同的半径
            gradientDrawable.setCornerRadius(cornerRadius);
        }

        if (dashWidth != 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
    }

    //边框颜色设置
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        apply();
    }

    //边框大小设置
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = dpToPx(strokeWidth);
        apply();
    }
}
