/*
 * Glide view target for Bitmap resources; it inherits the listener, loader and stop/start reload
 * behaviour from ImageViewTarget and only sets the bitmap on the view.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import image.glide.engine.GlideImageLoaderEngine;
import app.image.glide.engine.ImageLoadListener;

public class BitmapImageViewTarget extends ImageViewTarget<Bitmap> {
    public BitmapImageViewTarget(ImageView imageView, ImageLoadListener<Bitmap> listener, GlideImageLoaderEngine imageLoader, boolean resumeEnabled) {
        super(imageView, listener, imageLoader, resumeEnabled);
    }

    @Override
    public void setResource(@Nullable Bitmap bitmap) {
        this.view.setImageBitmap(bitmap);
    }
}
