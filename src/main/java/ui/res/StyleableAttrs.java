package ui.res;

import com.welteria.welteria.R;

/** Styleable of BackgroundStyler. */
public final class StyleableAttrs {
    /**
     * ATTRS is passed to obtainStyledAttributes. The constants below are indexes into the
     * resulting TypedArray, not attribute ids, and mean nothing with another array.
     */
    public static final int[] ATTRS = R.styleable.BackgroundStyler;
    public static final int BOTTOM_LEFT_RADIUS = R.styleable.BackgroundStyler_bsBottomLeftRadius;
    public static final int BOTTOM_RIGHT_RADIUS = R.styleable.BackgroundStyler_bsBottomRightRadius;
    public static final int CLICKABLE = R.styleable.BackgroundStyler_bsClickable;
    public static final int CORNER_RADIUS = R.styleable.BackgroundStyler_bsCornerRadius;
    public static final int PRESSABLE = R.styleable.BackgroundStyler_bsPressable;
    /**
     * PRESSED_COLOR and PRESSED_COLORS (like SOLID_COLOR and SOLID_COLORS) are separate indexes,
     * so reading the wrong one silently reads a different attribute.
     */
    public static final int PRESSED_COLOR = R.styleable.BackgroundStyler_bsPressedColor;
    public static final int PRESSED_COLORS = R.styleable.BackgroundStyler_bsPressedColors;
    public static final int PRESSED_STROKE_COLOR = R.styleable.BackgroundStyler_bsPressedStrokeColor;
    public static final int PRESSED_TEXT_COLOR = R.styleable.BackgroundStyler_bsPressedTextColor;
    public static final int SOLID_COLOR = R.styleable.BackgroundStyler_bsSolidColor;
    public static final int SOLID_COLORS = R.styleable.BackgroundStyler_bsSolidColors;
    public static final int STROKE_COLOR = R.styleable.BackgroundStyler_bsStrokeColor;
    public static final int STROKE_WIDTH = R.styleable.BackgroundStyler_bsStrokeWidth;
    public static final int TOP_LEFT_RADIUS = R.styleable.BackgroundStyler_bsTopLeftRadius;
    public static final int TOP_RIGHT_RADIUS = R.styleable.BackgroundStyler_bsTopRightRadius;
    public static final int USE_RIPPLE = R.styleable.BackgroundStyler_bsUseRipple;
}
