/*
 * Draws one drawable centered in the view's padded area at a set size, optionally recolored for
 * the current view state. The constructor reads drawable, size, tint and fixed-size attributes,
 * then calls updateSize to turn the icon size and the drawable's aspect ratio into iconWidth and
 * iconHeight. onMeasure uses those two values for wrap-content sizing and onDraw uses them for the
 * drawable bounds. Drawable and size setters rerun updateSize and request a new layout; tint
 * setters only redraw.
 */
package com.alibaba.aliexpress.res.widget.iconfont;

import android.annotation.SuppressLint;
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
import androidx.appcompat.widget.TintContextWrapper;

import com.alibaba.aliexpress.res.R;
import ui.touch.TouchAreas;

public class IconView extends View {
    /**
     * Set by applyDrawable, which mutates it; null makes onDraw draw nothing.
     */
    public Drawable drawable;
    /**
     * Icon height in pixels, defaulting to 14dp converted for the display density.
     */
    public float iconSize;

    /**
     * Derived by updateSize and stale until it runs again after iconSize or drawable change.
     */
    public int iconWidth, iconHeight;

    public ColorStateList tintList;
    public int fixedSize = -1;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public IconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(TintContextWrapper.wrap(context), attrs, defStyleAttr);

        iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconView, defStyleAttr, 0);
            try {
                final int count = a.getIndexCount();
                // Only attributes actually set are visited, and updateSize runs after the loop, so
                // attribute order does not matter.
                for (int i = 0; i < count; i++) {
                    int attr = a.getIndex(i);
                    if (attr == R.styleable.IconView_iconDrawable) {
                        int id = a.getResourceId(R.styleable.IconView_iconDrawable, -1);
                        if (id != -1) {
                            applyDrawable(AppCompatResources.getDrawable(getContext(), id));
                        }
                    } else if (attr == R.styleable.IconView_iconSize) {
                        iconSize = a.getDimension(attr, iconSize);
                    } else if (attr == R.styleable.IconView_tint) {
                        tintList = a.getColorStateList(attr);
                    } else if (attr == R.styleable.IconView_fixedSize) {
                        this.fixedSize = a.getDimensionPixelSize(attr, fixedSize);
                    }
                }
            } finally {
                a.recycle();
            }
        }

        updateSize();
        if (fixedSize >= 0) {
            TouchAreas.expandTouchArea(this, fixedSize);
        }
    }

    /**
     * Mutating gives this view its own drawable state, so the color filter and setState calls in
     * onDraw do not alter other drawables loaded from the same resource.
     */
    public final void applyDrawable(Drawable drawable) {
        if (drawable != null) {
            this.drawable = drawable.mutate();
        } else {
            this.drawable = null;
        }
    }

    /**
     * Height is always iconSize truncated; width keeps the drawable's aspect ratio, e.g. iconSize
     * 42 with a 48 wide, 24 high drawable gives 42 / 24 * 48 = 84.
     */
    public final void updateSize() {
        if (drawable != null) {
            iconHeight = (int) iconSize;
            if (drawable.getIntrinsicHeight() == drawable.getIntrinsicWidth()) {
                iconWidth = (int) iconSize;
            } else if (drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() != 0) {
                iconWidth = (int) (iconSize / drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth());
            } else {
                iconWidth = (int) iconSize;
            }
        } else {
            iconWidth = (int) iconSize;
            iconHeight = (int) iconSize;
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

        if (drawable == null)
            return;

        if (drawable.isStateful()) {
            drawable.setState(getDrawableState());
        }

        if (tintList != null) {
            // Falls back to the default color when no listed state matches; SRC_IN keeps the
            // drawable's alpha shape and replaces its color.
            int color = tintList.getColorForState(getDrawableState(), tintList.getDefaultColor());
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        // Adding left and subtracting right padding before halving centers the icon in the content
        // area: canvas width 100, padding 10 left and 30 right, icon 20 give x = (100 + 10 - 30 -
        // 20) / 2 = 30, the middle of 10..70.
        int cw = canvas.getWidth(),
                ch = canvas.getHeight(),
                widthRealEstate = cw + getPaddingLeft() - getPaddingRight(),
                heightRealEstate = ch + getPaddingTop() - getPaddingBottom();

        int realX = (widthRealEstate - iconWidth) / 2;
        int realY = (heightRealEstate - iconHeight) / 2;

        drawable.setBounds(realX, realY, realX + iconWidth, realY + iconHeight);
        drawable.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int valueW = MeasureSpec.getSize(widthMeasureSpec);
        int valueH = MeasureSpec.getSize(heightMeasureSpec);

        int lp = getPaddingLeft();
        int rp = getPaddingRight();
        int tp = getPaddingTop();
        int bp = getPaddingBottom();

        int w, h;
        // EXACTLY takes the parent's size; otherwise the wanted size is padding plus icon, at
        // least the suggested minimum, clipped only under AT_MOST: padding 4 + 4 and icon 20 want
        // 28, cut to 24 by AT_MOST 24.
        if (modeW == MeasureSpec.EXACTLY) {
            w = valueW;
        } else {
            w = lp + rp + iconWidth;
            w = Math.max(w, getSuggestedMinimumWidth());

            if (modeW == MeasureSpec.AT_MOST) {
                w = Math.min(valueW, w);
            }
        }
        if (modeH == MeasureSpec.EXACTLY) {
            h = valueH;
        } else {
            h = tp + bp + iconHeight;
            h = Math.max(h, getSuggestedMinimumHeight());

            if (modeH == MeasureSpec.AT_MOST) {
                h = Math.min(h, valueH);
            }
        }

        setMeasuredDimension(w, h);
    }

    /**
     * Only redraws, since the tint leaves iconWidth and iconHeight unchanged.
     */
    public void setColorFilter(ColorStateList tintList) {
        this.tintList = tintList;
        invalidate();
    }

    public void setColorFilter(@ColorInt int color) {
        setColorFilter(ColorStateList.valueOf(color));
    }

    public void setColorFilterResource(@ColorRes int colorRes) {
        setColorFilter(AppCompatResources.getColorStateList(getContext(), colorRes));
    }

    /**
     * A new drawable can change the aspect ratio and so iconWidth, hence updateSize and
     * requestLayout before the redraw.
     */
    public void setDrawable(Drawable drawable) {
        applyDrawable(drawable);
        updateSize();
        requestLayout();
        invalidate();
    }

    public void setDrawableResource(@DrawableRes int res) {
        setDrawable(AppCompatResources.getDrawable(getContext(), res));
    }

    public void setSize(float size) {
        this.iconSize = size;
        updateSize();
        requestLayout();
        invalidate();
    }
}
