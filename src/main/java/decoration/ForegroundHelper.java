package decoration;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Keeps a foreground drawable attached to a view and recomputes its bounds only on the first draw
 * after invalidateBounds.
 */
public class ForegroundHelper {
    public View view;
    public boolean boundsDirty;
    public Drawable drawable;
    public int intrinsicWidth;
    public int intrinsicHeight;
    public int inset;
    public boolean usePadding;

    /**
     * boundsDirty starts false, so draw keeps the drawable's existing bounds until
     * invalidateBounds is called.
     */
    public ForegroundHelper(View view) {
        this.boundsDirty = false;
        this.usePadding = false;
        view.getContext();
        this.view = view;
    }

    public ForegroundHelper(View view, Drawable drawable) {
        this(view);
        this.setDrawable(drawable);
    }

    public void invalidateBounds() {
        this.boundsDirty = true;
    }

    public void draw(Canvas canvas) {
        if (this.drawable != null) {
            Drawable fgDrawable = this.drawable;
            View view = this.view;
            if (this.boundsDirty) {
                this.boundsDirty = false;
                int left = 0;
                int top = 0;
                int right = view.getWidth();
                int bottom = view.getHeight();
                if (this.usePadding) {
                    left = view.getPaddingLeft();
                    right -= view.getPaddingRight();
                    top = view.getPaddingTop();
                    bottom -= view.getPaddingBottom();
                }

                // The inset shrinks every side, but right and bottom are reduced only when they
                // exceed it. Width 100 and inset 8 give left 8 and right 92. Width 5 keeps right
                // at 5 while left becomes 8.
                fgDrawable.setBounds(left + this.inset, top + this.inset, right > this.inset ? right - this.inset : right, bottom > this.inset ? bottom - this.inset : bottom);
            }

            fgDrawable.draw(canvas);
        }

    }

    public void updateState() {
        if (this.drawable != null && this.drawable.isStateful()) {
            this.drawable.setState(this.view.getDrawableState());
        }

    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    /**
     * Passing the drawable already held does nothing. A new drawable always triggers a redraw, and
     * a relayout only when the intrinsic size changes.
     */
    public void setDrawable(Drawable drawable) {
        if (this.drawable != drawable) {
            View view = this.view;
            int w = this.intrinsicWidth;
            int h = this.intrinsicHeight;
            this.applyDrawable(drawable);
            if (w != this.intrinsicWidth || h != this.intrinsicHeight) {
                view.requestLayout();
            }

            view.invalidate();
        }
    }

    public void setInset(int inset) {
        // Zero or negative values are ignored, so a set inset cannot be brought back to 0 here.
        if(inset > 0) {
            this.inset = inset;
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setHotspot(float x, float y) {
        if (this.drawable != null && this.drawable.isStateful()) {
            this.drawable.setHotspot(x, y);
        }
    }

    /**
     * The old drawable loses its callback and its scheduled actions before the new one is
     * attached, so it can no longer invalidate or animate the view.
     */
    public final void applyDrawable(Drawable drawable) {
        View view = this.view;
        if (this.drawable != null) {
            this.drawable.setCallback((Drawable.Callback)null);
            view.unscheduleDrawable(this.drawable);
        }

        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(view);
            if (drawable.isStateful()) {
                drawable.setState(view.getDrawableState());
            }

            this.intrinsicWidth = drawable.getIntrinsicWidth();
            this.intrinsicHeight = drawable.getIntrinsicHeight();
        } else {
            // -1 matches Drawable's value for "no intrinsic size", so null and a sizeless drawable
            // compare equal in setDrawable.
            this.intrinsicWidth = this.intrinsicHeight = -1;
        }

    }

    /** Corner radius given to a GradientDrawable foreground. */
    public int radius;

    public void setRadius(int radius) {
        this.radius = radius;
        if (drawable instanceof android.graphics.drawable.GradientDrawable) {
            ((android.graphics.drawable.GradientDrawable) drawable).setCornerRadius(radius);
        }
        view.invalidate();
    }

    public void updateBounds() {
        invalidateBounds();
    }

    public void onSizeChanged() {
        invalidateBounds();
    }

    public void hotspotChanged(float x, float y) {
        setHotspot(x, y);
    }

    public Drawable getForeground() {
        return getDrawable();
    }

    public void drawableStateChanged() {
        updateState();
    }
}
