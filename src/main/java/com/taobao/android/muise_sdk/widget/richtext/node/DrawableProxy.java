/*
 * Acts as a fixed-size placeholder drawable that can later host a loaded image. Its intrinsic
 * width adds both margins to the image width, and the image is drawn inside a region shifted right
 * by marginLeft. It registers itself as the image's callback, so redraw and scheduling requests
 * from the image go to whoever hosts the proxy. Until an image is set, it draws nothing and
 * reports OPAQUE.
 */
package com.taobao.android.muise_sdk.widget.richtext.node;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DrawableProxy extends Drawable implements Drawable.Callback {

    private int width;
    private int height;
    private Rect region;

    @Nullable
    private Drawable image;

    public DrawableProxy(int width, int height, int marginLeft, int marginRight) {
        // For width 40 with margins 4 and 6, the intrinsic width is 50 and the image region runs
        // from x=4 to x=44.
        this.width = width + marginLeft + marginRight;
        this.height = height;
        // the image is drawn between the left and right margins
        this.region = new Rect(marginLeft, 0, width + marginLeft, height);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (image == null) {
            return;
        }
        // The bounds are reset only when they differ, so repeated draws don't call setBounds
        // again. The region is in local coordinates, and the caller positions the canvas.
        if (!image.getBounds().equals(region)) {
            image.setBounds(region);
        }
        image.draw(canvas);
    }

    @Nullable
    public Drawable getImage() {
        return image;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        return image == null ? PixelFormat.OPAQUE : image.getOpacity();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Each callback forwards to the proxy's own callback, so invalidations and scheduled
        // frames from the inner image reach the view hosting the proxy.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        if (image == null) {
            return;
        }
        image.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (image == null) {
            return;
        }
        image.setColorFilter(colorFilter);
    }

    /**
     * Passing null clears the image, after which draw, setAlpha and setColorFilter do nothing.
     * invalidateSelf asks the host to redraw with the new content.
     */
    public void setImage(@Nullable Drawable image) {
        this.image = image;
        if (this.image != null) {
            this.image.setCallback(this);
        }
        invalidateSelf();
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
