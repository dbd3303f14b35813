package app.cylara.widget;

import com.welteria.welteria.R;

/** Styleables of the uikit content status layout and ShapeSelectorHelper. */
public final class StyleAttr {
    public static final int[] ContentStatusFrameLayout = R.styleable.ContentStatusFrameLayout;
    public static final int ContentStatusFrameLayout_emptyImage = R.styleable.ContentStatusFrameLayout_emptyImage;
    public static final int ContentStatusFrameLayout_emptyLayout = R.styleable.ContentStatusFrameLayout_emptyLayout;
    public static final int ContentStatusFrameLayout_errorImage = R.styleable.ContentStatusFrameLayout_errorImage;
    public static final int ContentStatusFrameLayout_errorLayout = R.styleable.ContentStatusFrameLayout_errorLayout;
    public static final int ContentStatusFrameLayout_errorText = R.styleable.ContentStatusFrameLayout_errorText;
    public static final int ContentStatusFrameLayout_errorTextColor = R.styleable.ContentStatusFrameLayout_errorTextColorRes;
    public static final int ContentStatusFrameLayout_progressLayout = R.styleable.ContentStatusFrameLayout_progressLayout;
    public static final int[] ShapeSelectorStyleable = R.styleable.ShapeSelectorStyleable;
    public static final int bottomLeftRadius = R.styleable.ShapeSelectorStyleable_ssBottomLeftRadius;
    public static final int bottomRightRadius = R.styleable.ShapeSelectorStyleable_ssBottomRightRadius;
    public static final int checkable = R.styleable.ShapeSelectorStyleable_ssCheckable;
    public static final int cornerRadius = R.styleable.ShapeSelectorStyleable_ssCornerRadius;
    public static final int focusedColor = R.styleable.ShapeSelectorStyleable_ssFocusedColor;
    public static final int focusedColors = R.styleable.ShapeSelectorStyleable_ssFocusedColors;
    public static final int focusedStrokeColor = R.styleable.ShapeSelectorStyleable_ssFocusedStrokeColor;
    public static final int pressedColor = R.styleable.ShapeSelectorStyleable_ssPressedColor;
    public static final int pressedColors = R.styleable.ShapeSelectorStyleable_ssPressedColors;
    public static final int rippleEnabled = R.styleable.ShapeSelectorStyleable_ssRippleEnabled;
    public static final int selectable = R.styleable.ShapeSelectorStyleable_ssSelectable;
    public static final int strokeColor = R.styleable.ShapeSelectorStyleable_ssStrokeColor;
    public static final int strokeWidth = R.styleable.ShapeSelectorStyleable_ssStrokeWidth;
    public static final int textPressedColor = R.styleable.ShapeSelectorStyleable_ssTextPressedColor;
    public static final int topLeftRadius = R.styleable.ShapeSelectorStyleable_ssTopLeftRadius;
    public static final int topRightRadius = R.styleable.ShapeSelectorStyleable_ssTopRightRadius;
}
