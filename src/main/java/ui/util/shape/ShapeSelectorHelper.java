/*
 * Builds a view background from styled attributes: a GradientDrawable with a fill or gradient,
 * corner radii and a stroke. On Lollipop and later with ripple enabled, this shape is wrapped in a
 * RippleDrawable. Otherwise it goes in a StateListDrawable with separate unpressed and pressed
 * shapes. A pressed text color can also be set for a TextView. The constructor only loads
 * attributes; applyBackground must run to apply them, and every setter changes a field and then
 * calls it. The two GradientDrawable fields are reused, so each call restyles the same instances.
 */
package ui.util.shape;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.cylara.widget.StyleAttr;

public class ShapeSelectorHelper {
    /**
     * Both flags are read from attributes and returned by their getters; nothing else in this
     * class reads them.
     */
    public boolean checkable;
    public boolean selectable;
    public View view;
    /**
     * These are the fill colors of normalDrawable. One entry gives a solid fill, two or more a
     * left-to-right gradient. Entry 0 is mirrored into pressedColor.
     */
    public int[] pressedColors;
    public int[] focusedColors;
    public int pressedColor;
    public int focusedColor;
    /**
     * This is in pixels and applies only when all four per-corner radii are zero.
     */
    public int cornerRadius;
    public int strokeWidth;
    public int strokeColor;
    public int focusedStrokeColor;
    public int textPressedColor;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    public boolean rippleEnabled;
    public Context context;
    /**
     * This is not read from attributes. Any nonzero value makes the stroke dashed, using dashGap.
     */
    public int dashWidth;
    public int dashGap;

    public GradientDrawable normalDrawable = new GradientDrawable();
    public GradientDrawable focusedDrawable = new GradientDrawable();

    public ShapeSelectorHelper(View view,Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        // The orientation matters only when a color array has two or more entries and
        // applyDrawableStyle calls setColors.
        normalDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        focusedDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        loadAttributes(context, attrs);
    }

    public int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 5 px.
        return (int) (dp * scale + 0.5f);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final ColorStateList createColorStateList(int defaultColor, int activeColor) {
        // The first state set that matches wins, and the empty set matches every state, so it must
        // come last as the default.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_activated},
                new int[]{}
        };

        int[] colors = new int[]{
                activeColor,
                activeColor,
                activeColor,
                defaultColor
        };

        return new ColorStateList(states, colors);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleAttr.ShapeSelectorStyleable);
            int colorsId = 0;
            pressedColor = a.getColor(StyleAttr.pressedColor, Color.TRANSPARENT);
            colorsId = a.getResourceId(StyleAttr.pressedColors, 0);
            if (colorsId != 0) {
                // An empty array throws here. The catch then leaves every later field at its Java
                // default, so rippleEnabled stays false.
                pressedColors = context.getResources().getIntArray(colorsId);
                pressedColor = pressedColors[0];
            } else {
                pressedColors = new int[1];
                pressedColors[0] = pressedColor;
            }

            // Integer.MAX_VALUE marks a color that is not set
            focusedColor = a.getColor(StyleAttr.focusedColor, Integer.MAX_VALUE);
            colorsId = a.getResourceId(StyleAttr.focusedColors, 0);
            if (colorsId != 0) {
                focusedColors = context.getResources().getIntArray(colorsId);
                focusedColor = focusedColors[0];
            } else {
                focusedColors = new int[1];
                // When no focused color is set, this holds the marker value, but applyBackground
                // uses focusedColors only when focusedColor is set.
                focusedColors[0] = focusedColor;
            }

            cornerRadius = a.getDimensionPixelSize(StyleAttr.cornerRadius, 0);
            strokeWidth = a.getDimensionPixelSize(StyleAttr.strokeWidth, 0);
            strokeColor = a.getColor(StyleAttr.strokeColor, Color.TRANSPARENT);
            focusedStrokeColor = a.getColor(StyleAttr.focusedStrokeColor, Integer.MAX_VALUE);
            textPressedColor = a.getColor(StyleAttr.textPressedColor, Integer.MAX_VALUE);

            selectable = a.getBoolean(StyleAttr.selectable, false);
            checkable = a.getBoolean(StyleAttr.checkable, false);

            topLeftRadius = a.getDimensionPixelSize(StyleAttr.topLeftRadius, 0);
            topRightRadius = a.getDimensionPixelSize(StyleAttr.topRightRadius, 0);
            bottomLeftRadius = a.getDimensionPixelSize(StyleAttr.bottomLeftRadius, 0);
            bottomRightRadius = a.getDimensionPixelSize(StyleAttr.bottomRightRadius, 0);

            // Ripple is on unless the attribute turns it off.
            rippleEnabled = a.getBoolean(StyleAttr.rippleEnabled, true);

            a.recycle();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replacing the array with one entry drops any gradient loaded from a color array.
     */
    public void setPressedColor(int color) {
        pressedColor = color;
        pressedColors = null;
        pressedColors = new int[1];
        pressedColors[0] = pressedColor;
        applyBackground();
    }

    public void applyBackground() {
        StateListDrawable drawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnabled) {
            applyDrawableStyle(normalDrawable, pressedColors, strokeColor);
            // pressedColor is the default ripple color and focusedColor, or pressedColor when it is
            // not set, the active one; focusedDrawable is not used on this path.
            RippleDrawable rippleDrawable = new RippleDrawable(createColorStateList(pressedColor,
                    focusedColor == Integer.MAX_VALUE ? pressedColor : focusedColor), normalDrawable, null);
            view.setBackground(rippleDrawable);
        } else {
            applyDrawableStyle(normalDrawable, pressedColors, strokeColor);
            drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

            if (focusedColor != Integer.MAX_VALUE || focusedStrokeColor != Integer.MAX_VALUE) {
                // If only focusedStrokeColor is set, the pressed shape keeps the normal fill
                // colors and gets the focused stroke. If only focusedColor is set, it keeps the
                // normal stroke color.
                applyDrawableStyle(focusedDrawable, focusedColor == Integer.MAX_VALUE ? pressedColors : focusedColors,
                        focusedStrokeColor == Integer.MAX_VALUE ? strokeColor : focusedStrokeColor);
                drawable.addState(new int[]{android.R.attr.state_pressed}, focusedDrawable);
            }

            view.setBackground(drawable);
        }
        // Only the default color of the existing list is kept, for the unpressed state; any other
        // state colors it had are replaced.
        if (view instanceof TextView && textPressedColor != Integer.MAX_VALUE) {
            ColorStateList textColor = ((TextView) view).getTextColors();
            ColorStateList textPressedStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_pressed}
                    },
                    new int[]{
                            textColor.getDefaultColor(),
                            textPressedColor
                    }
            );
            ((TextView) view).setTextColor(textPressedStateList);
        }

    }

    public void setCornerRadius(int cornerRadius) {
        // This value is taken in dp and converted, whereas the attribute is already in pixels: 8
        // at density 2 becomes 16 px.
        this.cornerRadius = dpToPx(cornerRadius);;
        applyBackground();
    }

    /**
     * This is a shared buffer of x,y radius pairs in the order top-left, top-right, bottom-right,
     * bottom-left, refilled on each styling call.
     */
    public float[] cornerRadii  = new float[8];

    public final void applyDrawableStyle(GradientDrawable drawable, int[] colors, int strokeColor) {
        if (drawable == null || colors == null) return;

        if (colors.length < 2) {
            drawable.setColor(colors[0]);
        } else {
            drawable.setColors(colors);
        }

        // Any nonzero per-corner radius switches to per-corner mode, and the other corners then
        // use their own values, possibly 0, instead of cornerRadius.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            cornerRadii[0] = topLeftRadius;
            cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = topRightRadius;
            cornerRadii[3] = topRightRadius;
            cornerRadii[4] = bottomRightRadius;
            cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = bottomLeftRadius;
            cornerRadii[7] = bottomLeftRadius;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }

        // The same stroke width applies in both branches, so a strokeWidth of 0 draws no stroke
        // either way.
        if (dashWidth != 0) {
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else {
            drawable.setStroke(strokeWidth, strokeColor);
        }
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        applyBackground();
    }

    public void setStrokeWidth(float strokeWidth) {
        // Like setCornerRadius, this converts dp to pixels before storing the value.
        this.strokeWidth = dpToPx(strokeWidth);
        applyBackground();
    }
}
