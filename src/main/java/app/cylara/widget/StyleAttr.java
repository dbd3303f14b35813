package app.cylara.widget;

import com.welteria.welteria.R;

/** Styleables of the uikit content status layout and ShapeSelectorHelper. */
public final class StyleAttr {
    public static final int[] ContentStatusFrameLayout = R.styleable.ContentStatusFrameLayout;
    public static final int ContentStatusFrameLayout_emptyImage = R.styleable.ContentStatusFrameLayout_emptyImage;
    public static final int ContentStatusFrameLayout_emptyLayout = R.styleable.ContentStatusFrameLayout_emptyLayout;
    public static final int ContentStatusFrameLayout_emptyText = R.styleable.ContentStatusFrameLayout_emptyText;
    public static final int ContentStatusFrameLayout_emptyTextColor = R.styleable.ContentStatusFrameLayout_emptyTextColorRes;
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
    public static final int[] ALGUITopBar = R.styleable.ALGUITopBar;
    public static final int ALGUITopBar_backgroundColor = R.styleable.ALGUITopBar_algBackgroundColor;
    public static final int ALGUITopBar_dividerSize = R.styleable.ALGUITopBar_algDividerSize;
    public static final int ALGUITopBar_emptySideWidth = R.styleable.ALGUITopBar_algEmptySideWidth;
    public static final int ALGUITopBar_gradientStartColor = R.styleable.ALGUITopBar_algGradientStartColor;
    public static final int ALGUITopBar_horizontalPadding = R.styleable.ALGUITopBar_algHorizontalPadding;
    public static final int ALGUITopBar_itemHeight = R.styleable.ALGUITopBar_algItemHeight;
    public static final int ALGUITopBar_itemSpacing = R.styleable.ALGUITopBar_algItemSpacing;
    public static final int ALGUITopBar_itemTextSize = R.styleable.ALGUITopBar_algItemTextSize;
    public static final int ALGUITopBar_itemWidth = R.styleable.ALGUITopBar_algItemWidth;
    public static final int ALGUITopBar_resource = R.styleable.ALGUITopBar_algResource;
    public static final int ALGUITopBar_showBottomDivider = R.styleable.ALGUITopBar_algShowBottomDivider;
    public static final int ALGUITopBar_subTitleColor = R.styleable.ALGUITopBar_algSubTitleColor;
    public static final int ALGUITopBar_subTitleTextSize = R.styleable.ALGUITopBar_algSubTitleTextSize;
    public static final int ALGUITopBar_title = R.styleable.ALGUITopBar_algTitle;
    public static final int ALGUITopBar_titleColor = R.styleable.ALGUITopBar_algTitleColor;
    public static final int ALGUITopBar_titleContainerPadding = R.styleable.ALGUITopBar_algTitleContainerPadding;
    public static final int ALGUITopBar_titleGravity = R.styleable.ALGUITopBar_algTitleGravity;
    public static final int ALGUITopBar_titleTextSize = R.styleable.ALGUITopBar_algTitleTextSize;
}
