package ui.res.values;

import com.welteria.welteria.R;

/** Styleable of ShapeBackground. */
public final class ButtonStyleable {
    /**
     * ATTRS is passed to obtainStyledAttributes. The sb* constants are indexes into that
     * TypedArray and are valid only with it.
     */
    public static final int[] ATTRS = R.styleable.ShapeBackground;
    public static final int BOTTOM_LEFT_RADIUS = R.styleable.ShapeBackground_sbBottomLeftRadius;
    public static final int BOTTOM_RIGHT_RADIUS = R.styleable.ShapeBackground_sbBottomRightRadius;
    public static final int CORNER_RADIUS = R.styleable.ShapeBackground_sbCornerRadius;
    public static final int FOCUS_COLOR = R.styleable.ShapeBackground_sbFocusColor;
    public static final int FOCUS_COLORS = R.styleable.ShapeBackground_sbFocusColors;
    public static final int NORMAL_COLOR = R.styleable.ShapeBackground_sbNormalColor;
    public static final int NORMAL_COLORS = R.styleable.ShapeBackground_sbNormalColors;
    public static final int PRESSED_TEXT_COLOR = R.styleable.ShapeBackground_sbPressedTextColor;
    public static final int RIPPLE_ENABLED = R.styleable.ShapeBackground_sbRippleEnabled;
    public static final int SECONDARY_COLOR = R.styleable.ShapeBackground_sbSecondaryColor;
    public static final int SOLID = R.styleable.ShapeBackground_sbSolid;
    public static final int STATE_ENABLED = R.styleable.ShapeBackground_sbStateEnabled;
    public static final int STROKE_COLOR = R.styleable.ShapeBackground_sbStrokeColor;
    public static final int STROKE_WIDTH = R.styleable.ShapeBackground_sbStrokeWidth;
    public static final int TOP_LEFT_RADIUS = R.styleable.ShapeBackground_sbTopLeftRadius;
    public static final int TOP_RIGHT_RADIUS = R.styleable.ShapeBackground_sbTopRightRadius;
    /**
     * TouchDelegateButton is a separate styleable. Read its tdb* indexes from a TypedArray
     * obtained with this array, never from one obtained with ATTRS.
     */
    public static final int[] touchDelegateButton = R.styleable.TouchDelegateButton;
    public static final int touchDelegateButtonExpand = R.styleable.TouchDelegateButton_tdbExpand;
    public static final int touchDelegateButtonExpandBottom = R.styleable.TouchDelegateButton_tdbExpandBottom;
    public static final int touchDelegateButtonExpandStart = R.styleable.TouchDelegateButton_tdbExpandStart;
    public static final int touchDelegateButtonExpandEnd = R.styleable.TouchDelegateButton_tdbExpandEnd;
    public static final int touchDelegateButtonExpandTop = R.styleable.TouchDelegateButton_tdbExpandTop;
}
