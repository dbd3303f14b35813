/*
 * Draws a button whose background is built in code from XML attributes: gradient or fill colours,
 * stroke, corner radius or pill shape, and a disabled colour. The constructor reads the attributes
 * into public fields and sets a text ColorStateList, but no background is built there.
 * onSizeChanged calls buildBackground with the new width and height and installs the result, so
 * the background is rebuilt on each size change. From Lollipop on, press feedback comes from a
 * ripple drawable resource wrapping a state list of normal and disabled shapes. On older releases
 * a darkened copy of the normal shape serves as the pressed state.
 */
package com.alibaba.felin.core.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import androidx.core.content.ContextCompat;

import app.theme.ids.AttrIds;
import app.theme.ids.DrawableIds;
import app.theme.ids.Ids;
import app.theme.ids.StyleableIds;

public class FelinPowerfulButton extends AppCompatButton {

    public int normalTextColor;
    public int disabledTextColor;
    public ColorStateList textColors;
    public int cornerRadius;//圆角px值
    public int backgroundColor;//不可用状态底色
    public int style;//按钮样式
    public int shape;//按钮形状，默认为0，对应矩形；1对应圆形
    public boolean filled; //按钮内部是否以填充色填充
    public int fillColor;//按钮填充底色
    public int strokeWidth;//按钮边框，默认值为0
    public int strokeColor;//按钮边框色

    /**
     * Colours of the linear gradient for the normal state; below Jelly Bean only the first entry
     * is drawn.
     */
    public int[] gradientColors;//渐变颜色
    public GradientDrawable.Orientation gradientOrientation;//渐变颜色方向
    /**
     * State sets shared by the background StateListDrawable and the text ColorStateList, in this
     * order: pressed-and-enabled, enabled, disabled. Both pick the first set that matches, so the
     * pressed entry must stay ahead of the plain enabled one.
     */
    public int[][] stateSets = new int[3][];


    public FelinPowerfulButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FelinPowerfulButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaultRippleColor(context);

        stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateSets[1] = new int[]{android.R.attr.state_enabled};
        stateSets[2] = new int[]{-android.R.attr.state_enabled};

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FelinPowerfulButton);
        textColors = getTextColors();
        // The default is the colour the inherited text colours give for the enabled state, falling
        // back to the current text colour, so a colour already set on the view survives when the
        // custom attribute is absent.
        normalTextColor = a.getColor(StyleableIds.FelinPowerfulButton_textColor,
                textColors.getColorForState(stateSets[1], getCurrentTextColor()));
        disabledTextColor = a.getColor(StyleableIds.FelinPowerfulButton_disabledTextColor, 0xffa5a6a6);
        // Must run after both text colours are read, since it builds the list from those two
        // fields.
        applyTextColors();
        backgroundColor = a.getColor(StyleableIds.FelinPowerfulButton_backgroundColor, 0xffdfdfdf);
        style = a.getInt(StyleableIds.FelinPowerfulButton_buttonStyle, 0);
        shape = a.getInt(StyleableIds.FelinPowerfulButton_shape, 0);
        filled = a.getBoolean(StyleableIds.FelinPowerfulButton_filled, false);
        fillColor = a.getColor(StyleableIds.FelinPowerfulButton_fillColor, 0xffe0e0e0);
        strokeWidth = a.getDimensionPixelSize(StyleableIds.FelinPowerfulButton_strokeWidth, 0);
        strokeColor = a.getColor(StyleableIds.FelinPowerfulButton_strokeColor, Color.parseColor("#bdbdbd"));
        // The default is 2dp in pixels, e.g. 6px at density 3.
        cornerRadius = a.getDimensionPixelSize(StyleableIds.FelinPowerfulButton_cornerRadius, dpToPx(2f));

        //样式1、2没有点击动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (style == 1 || style == 2)) {
            // Clearing the state list animator stops the view from animating its state changes,
            // such as a press.
            setStateListAnimator(null);
        }

        int orientKey = a.getInt(StyleableIds.FelinPowerfulButton_gradientOrientation, 0);
        // 0 and any value outside 1 to 7 give top to bottom.
        gradientOrientation = toOrientation(orientKey);
        // A gradientColors array takes precedence over the start and end colours. Each entry is
        // read as a colour value, since getIntArray already resolves colour references.
        if (a.hasValue(StyleableIds.FelinPowerfulButton_gradientColors)) {
            int gradientColorResId = a.getResourceId(StyleableIds.FelinPowerfulButton_gradientColors, 0);
            int[] colors = getResources().getIntArray(gradientColorResId);
            gradientColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                gradientColors[i] = colors[i];
            }
        } else {
            gradientColors = new int[] {
                    a.getColor(StyleableIds.FelinPowerfulButton_gradientStartColor, 0xffe0e0e0),
                    a.getColor(StyleableIds.FelinPowerfulButton_gradientEndColor, 0xffe0e0e0)
            };
        }
        a.recycle();
    }

    //降低明度，得到按下状态的颜色
    public static int darkenColor(int color) {
        // Works in HSV so only brightness changes and hue and saturation stay: white 0xffffffff
        // has value 1.0, which becomes 0.8 and gives 0xffcccccc. Alpha is not carried over, so the
        // result is always opaque.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value
        return Color.HSVToColor(hsv);
    }

    private void setDefaultRippleColor(Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{AttrIds.rippleColor});
        typedArray.getColor(0, 0xffff0000);
        typedArray.recycle();
    }

    /**
     * Maps the integer from the gradientOrientation attribute to a GradientDrawable orientation.
     */
    public final GradientDrawable.Orientation toOrientation(int orientKey) {
        GradientDrawable.Orientation orientation;
        switch (orientKey) {
            case 1:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 2:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 3:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 4:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 5:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 6:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 7:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            case 0:
            default:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
        }
        return orientation;
    }

    /**
     * 构造不同按钮样式
     *
     * @param width
     * @param height
     */
    public final Drawable buildBackground(int width, int height) {
        // The size is needed so a pill shape can take half the height as its corner radius, and so
        // the pre-Lollipop pressed shape gets an explicit size.
        return createBackgroundDrawable(width, height);
    }

    /**
     * normalDrawable and disabledDrawable are created first but only shaped, coloured and stroked
     * after the version branch. Both branches add these same objects to their state lists, so the
     * later settings show in the returned drawable. With shape 1 every radius is height / 2, e.g.
     * 96px gives 48 and a fully round end; integer division drops the half pixel for odd heights.
     */
    public final Drawable createBackgroundDrawable(int width, int height) {
        Drawable backgroundDrawable = null;
        Drawable normalDrawable;
        Drawable disabledDrawable;
        final int sdk = Build.VERSION.SDK_INT;
        GradientDrawable base = new GradientDrawable();
        normalDrawable = base;
        disabledDrawable = new GradientDrawable();
        ((GradientDrawable) disabledDrawable).setColor(backgroundColor);
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            if (style == 2) {
                // Style 2 on Lollipop and later uses its ripple resource as is, with none of the
                // shape, colour or stroke attributes applied.
                return (RippleDrawable) ContextCompat.getDrawable(getContext(), DrawableIds.rippleForStyle2);
            }
            // The resource must inflate to a RippleDrawable or the cast fails. Its layer with id
            // rippleLayer is swapped for the inset state list that carries the normal and disabled
            // shapes.
            Drawable pressedDrawable = (RippleDrawable) ContextCompat.getDrawable(getContext(), DrawableIds.rippleBackground);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(stateSets[1], normalDrawable);
            stateListDrawable.addState(stateSets[2], disabledDrawable);
            // Insets of 4dp left and right and 6dp top and bottom keep the drawn shape inside the
            // view's bounds.
            InsetDrawable insetDrawable = new InsetDrawable(stateListDrawable, dpToPx(4), dpToPx(6), dpToPx(4), dpToPx(6));
            ((RippleDrawable) pressedDrawable).setDrawableByLayerId(Ids.rippleLayer, insetDrawable);
            backgroundDrawable = pressedDrawable;
        } else {
            Drawable pressedDrawable;
            pressedDrawable = new GradientDrawable();
            // The pre-Lollipop pressed shape copies the normal one with darkened colours, built
            // one of three ways. Filled buttons use the darkened fill colour. Otherwise the
            // gradient is darkened, or, before Jelly Bean, only its first colour is.
            if (filled) {
                ((GradientDrawable) pressedDrawable).setColor(darkenColor(fillColor));
                //形状
                ((GradientDrawable) pressedDrawable).setShape(GradientDrawable.RECTANGLE);
                //角度
                if (shape == 1) {
                    ((GradientDrawable) pressedDrawable).setCornerRadius(height / 2);
                } else {
                    ((GradientDrawable) pressedDrawable).setCornerRadius(cornerRadius);
                }
                //渐变类型
                ((GradientDrawable) pressedDrawable).setGradientType(GradientDrawable.LINEAR_GRADIENT);
                if (strokeWidth > 0) {
                    ((GradientDrawable) pressedDrawable).setStroke(strokeWidth, strokeColor);
                }
                ((GradientDrawable) pressedDrawable).setSize(width, height);
            } else {
                // setColors and setOrientation need Jelly Bean. Each gradient colour is darkened
                // so the pressed gradient keeps the same number of stops.
                if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                    int[] darkenColors = new int[gradientColors.length];
                    for (int i = 0; i < darkenColors.length; i++) {
                        darkenColors[i] = darkenColor(gradientColors[i]);
                    }
                    //形状
                    ((GradientDrawable) pressedDrawable).setShape(GradientDrawable.RECTANGLE);
                    //角度
                    if (shape == 1) {
                        ((GradientDrawable) pressedDrawable).setCornerRadius(height / 2);
                    } else {
                        ((GradientDrawable) pressedDrawable).setCornerRadius(cornerRadius);
                    }
                    //渐变方向
                    ((GradientDrawable) pressedDrawable).setOrientation(gradientOrientation);
                    //渐变颜色
                    ((GradientDrawable) pressedDrawable).setColors(darkenColors);
                    //渐变类型
                    ((GradientDrawable) pressedDrawable).setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    if (strokeWidth > 0) {
                        ((GradientDrawable) pressedDrawable).setStroke(strokeWidth, strokeColor);
                    }
                    ((GradientDrawable) pressedDrawable).setSize(width, height);
                } else {
                    //形状
                    ((GradientDrawable) pressedDrawable).setShape(GradientDrawable.RECTANGLE);
                    //角度
                    if (shape == 1) {
                        ((GradientDrawable) pressedDrawable).setCornerRadius(height / 2);
                    } else {
                        ((GradientDrawable) pressedDrawable).setCornerRadius(cornerRadius);
                    }
                    //渐变类型
                    ((GradientDrawable) pressedDrawable).setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    if (strokeWidth > 0) {
                        ((GradientDrawable) pressedDrawable).setStroke(strokeWidth, strokeColor);
                    }
                    ((GradientDrawable) pressedDrawable).setSize(width, height);
                    //低版本使用单色
                    ((GradientDrawable) pressedDrawable).setColor(darkenColor(gradientColors[0]));
                }
            }
            // For style 2 the pressed state is flat light grey whatever was set above.
            if (style == 2) {
                ((GradientDrawable) pressedDrawable).setColor(0xffe0e0e0);
            }
            // A pressed but disabled button fails the first entry and falls through to the
            // disabled one.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(stateSets[0], pressedDrawable);
            stateListDrawable.addState(stateSets[1], normalDrawable);
            stateListDrawable.addState(stateSets[2], disabledDrawable);
            backgroundDrawable = new InsetDrawable(stateListDrawable, dpToPx(4), dpToPx(6), dpToPx(4), dpToPx(6));
        }
        //形状
        ((GradientDrawable) normalDrawable).setShape(GradientDrawable.RECTANGLE);
        ((GradientDrawable) disabledDrawable).setShape(GradientDrawable.RECTANGLE);
        //角
        if (shape == 1) {
            ((GradientDrawable) normalDrawable).setCornerRadius(height / 2);
            ((GradientDrawable) disabledDrawable).setCornerRadius(height / 2);
        } else {
            ((GradientDrawable) normalDrawable).setCornerRadius(cornerRadius);
            ((GradientDrawable) disabledDrawable).setCornerRadius(cornerRadius);
        }
        // Style 2 leaves the normal state transparent and returns before the gradient, stroke,
        // fill and mutate steps.
        if (style == 2) {
            ((GradientDrawable) normalDrawable).setColor(Color.TRANSPARENT);
            return backgroundDrawable;
        }
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            ((GradientDrawable) normalDrawable).setOrientation(gradientOrientation);
            ((GradientDrawable) normalDrawable).setColors(gradientColors);
        } else {
            ((GradientDrawable) normalDrawable).setColor(gradientColors[0]);//低版本使用单色
        }
        ((GradientDrawable) normalDrawable).setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The stroke goes on normal and disabled alike; the pre-Lollipop pressed shape got its own
        // above.
        if (strokeWidth > 0) {
            ((GradientDrawable) normalDrawable).setStroke(strokeWidth, strokeColor);
            ((GradientDrawable) disabledDrawable).setStroke(strokeWidth, strokeColor);
        }
        // setColor replaces the gradient just set, so a filled button draws fillColor flat in the
        // normal state.
        if (filled) {
            ((GradientDrawable) normalDrawable).setColor(fillColor);
        }
        // Gives this drawable its own state, so later changes to it are not seen by other
        // drawables loaded from the same resource.
        backgroundDrawable.mutate();
        return backgroundDrawable;
    }

    /**
     * Entries 0 (pressed) and 1 (enabled) share normalTextColor, so the text does not change on
     * press; entry 2 gives disabledTextColor. Call this again after changing either field to
     * update the text.
     */
    public final void applyTextColors() {
        int[] textStateColors = new int[3];
        textStateColors[0] = normalTextColor;
        textStateColors[1] = normalTextColor;
        textStateColors[2] = disabledTextColor;
        textColors = new ColorStateList(stateSets, textStateColors);
        setTextColor(textColors);
    }


    /**
     * Uses the system display density rather than the view's context, and rounds to nearest: 4dp
     * at density 2.625 is 10.5 + 0.5, giving 11px.
     */
    public static int dpToPx(float dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding here keeps the pill radius and drawable size in step with the view.
        setBackgroundDrawable(buildBackground(w, h));
        // Set after the background, because installing a background with its own padding, such as
        // the insets, can replace the view's padding. This also overrides any XML padding with 8dp
        // sides and 4dp top and bottom.
        setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
    }
}
