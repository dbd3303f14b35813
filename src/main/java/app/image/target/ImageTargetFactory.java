/*
 * Chooses the view target class from the requested resource class and passes the view, listener,
 * loader and resume flag through unchanged.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import image.glide.engine.GlideImageLoaderEngine;
import app.image.glide.engine.ImageLoadListener;
import com.bumptech.glide.request.target.Target;

public class ImageTargetFactory {
    public <Z> Target<Z> createTarget(ImageView imageView, Class<Z> cls, ImageLoadListener listener, GlideImageLoaderEngine imageLoader, boolean resumeEnabled) {
        // Bitmap must match exactly, while any Drawable subclass, e.g. BitmapDrawable, gets the
        // drawable target; other classes throw.
        if (Bitmap.class.equals(cls)) {
            return (Target<Z>) new BitmapImageViewTarget(imageView, listener, imageLoader, resumeEnabled);
        }
        if (Drawable.class.isAssignableFrom(cls)) {
            return (Target<Z>) new DrawableImageViewTarget(imageView, listener, imageLoader, resumeEnabled);
        }
        throw new IllegalArgumentException("Unhandled class: " + cls + ", try .as*(Class).transcode(ResourceTranscoder)");
    }
}
