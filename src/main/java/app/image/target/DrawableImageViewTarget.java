/*
 * Drawable counterpart of BitmapImageViewTarget: the shared ImageViewTarget base handles listener
 * and pause/resume logic, and setResource hands the drawable, possibly null, to the ImageView.
 */
package app.image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import image.glide.engine.GlideImageLoaderEngine;
import app.image.glide.engine.ImageLoadListener;

public class DrawableImageViewTarget extends ImageViewTarget<Drawable> {
    public DrawableImageViewTarget(ImageView imageView, ImageLoadListener<Drawable> listener, GlideImageLoaderEngine imageLoader, boolean resumeEnabled) {
        super(imageView, listener, imageLoader, resumeEnabled);
    }

    @Override
    public void setResource(@Nullable Drawable drawable) {
        this.view.setImageDrawable(drawable);
    }
}
