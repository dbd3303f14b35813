/*
 * Draws a single drawable centred in a custom view, either square or scaled to keep its aspect
 * ratio, and can tint it with a state-dependent color list. The constructor reads icon, size and
 * color from XML attributes, then updateSize turns size into the cached width and height fields.
 * onMeasure adds padding to those fields, and onDraw centres the drawable inside the padded area.
 * Setters that change the drawable or the size call updateSize before requestLayout and
 * invalidate, because measuring and drawing read the cached width and height, not size.
 */
package com.welteria.common.uikit.algui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import app.uikit.widget.core.res.UiKitStyleable;

public class ALGIconView extends View {
    public Drawable drawable;
    public ColorStateList colorFilterList;
    public int width;
    public int height;
    public float size;


    public ALGIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ALGIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The default is 14dp converted to pixels, and it stays in effect when no size attribute
        // is given.
        size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, UiKitStyleable.attrs, defStyleAttr, 0);
            try {
                for (int i = 0, count = ta.getIndexCount(); i < count; ++i) {
                    int attr = ta.getIndex(i);
                    if (attr == UiKitStyleable.iconAttr) {
                        // -1 is the fallback when no resource id can be read, and in that case no
                        // drawable is applied.
                        int icon = ta.getResourceId(UiKitStyleable.iconAttr, -1);
                        if (icon != -1) {
                            applyDrawable(AppCompatResources.getDrawable(getContext(), icon));
                        }
                    } else if (attr == UiKitStyleable.sizeAttr) {
                        // getDimension returns pixels and falls back to the 14dp default.
                        size = ta.getDimension(attr, size);
                    } else if (attr == UiKitStyleable.colorAttr) {
                        colorFilterList = ta.getColorStateList(attr);
                    }
                }
            } finally {
                // Recycling in finally returns the TypedArray even if a lookup throws.
                ta.recycle();
            }
        }
        // Runs after every attribute is read, so the size and icon attributes both count whatever
        // order they come in.
        updateSize();
    }

    public void setDrawable(@Nullable Drawable drawable) {
        applyDrawable(drawable);
        updateSize();
        requestLayout();
        invalidate();
    }

    public void setDrawableResource(@DrawableRes int drawable) {
        setDrawable(AppCompatResources.getDrawable(getContext(), drawable));
    }

    public final void applyDrawable(@Nullable Drawable drawable) {
        if (drawable != null) {
            // mutate gives this view its own drawable state, so the color filter and state set in
            // onDraw don't change other users of the same resource.
            this.drawable = drawable.mutate();
        } else {
            this.drawable = null;
        }
    }

    public void setSize(float size) {
        this.size = size;
        updateSize();
        requestLayout();
        invalidate();
    }

    public final void updateSize() {
        if (drawable != null) {
            // Height always equals size, and width keeps the intrinsic aspect ratio. Example: size
            // 28 with a 20x10 intrinsic drawable gives height 28 and width 28 / 10 * 20 = 56,
            // computed in float and truncated by the int cast.
            height = (int)size;
            if (drawable.getIntrinsicHeight() == drawable.getIntrinsicWidth()) {
                width = (int)size;
            } else {
                width = (int)(size / drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth());
            }
        } else {
            width = height = (int)size;
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawable != null) {
            if (drawable.isStateful()) {
                // Passing the view's current state lets stateful drawables follow it;
                // drawableStateChanged invalidates the view so this runs again whenever that state
                // changes.
                drawable.setState(getDrawableState());
            }
            if (colorFilterList != null) {
                // Picks the color for the current state, or the list's default color if that state
                // has none; SRC_IN keeps the drawable's shape and alpha and replaces its colors.
                int color = colorFilterList.getColorForState(getDrawableState(), colorFilterList.getDefaultColor());
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            // Centres the icon within the padded content box. Example: view width 100, left
            // padding 10, right padding 20 and icon width 40 give (100 + 10 - 20 - 40) / 2 = 25,
            // so the icon spans 25 to 65.
            int wOff = (getWidth() + getPaddingLeft() - getPaddingRight() - width) / 2;
            int hOff = (getHeight() + getPaddingTop() - getPaddingBottom() - height) / 2;
            drawable.setBounds(wOff, hOff, wOff + width, hOff + height);
            drawable.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();

        int w;
        if (widthMode == MeasureSpec.EXACTLY) {
            w = widthSize;
        } else {
            // When the parent doesn't fix the size, the view asks for icon width plus padding, at
            // least the suggested minimum, and under AT_MOST clips that to the parent's limit.
            w = Math.max(paddingH + width, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                w = Math.min(widthSize, w);
            }
        }

        int h;
        if (heightMode == MeasureSpec.EXACTLY) {
            h = heightSize;
        } else {
            h = Math.max(paddingV + height, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                h = Math.min(h, heightSize);
            }
        }
        setMeasuredDimension(w, h);
    }

    /**
     * A single color becomes a one-entry list, so it applies in every state.
     */
    public void setColorFilter(@ColorInt int color) {
        setColorFilter(ColorStateList.valueOf(color));
    }

    public void setColorFilter(@Nullable ColorStateList colorFilterList) {
        this.colorFilterList = colorFilterList;
        invalidate();
    }

    public void setColorFilterResource(@ColorRes int colorFilter) {
        setColorFilter(AppCompatResources.getColorStateList(getContext(), colorFilter));
    }
}
