package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import image.glide.engine.GlideImageLoaderEngine;
import app.image.glide.engine.ImageLoadListener;
import h.m.a.q.k.h_2;

/**
 * Picks the view target for the type the load decodes to.
 */
public class ImageTargetFactory {
    public <Z> h_2<Z> createTarget(ImageView imageView, Class<Z> cls, ImageLoadListener listener, GlideImageLoaderEngine imageLoader, boolean resumeEnabled) {
        // Only Bitmap itself matches here, while any Drawable subclass matches below.
        if (Bitmap.class.equals(cls)) {
            return (h_2<Z>) new BitmapImageViewTarget(imageView, listener, imageLoader, resumeEnabled);
        }
        if (Drawable.class.isAssignableFrom(cls)) {
            return (h_2<Z>) new DrawableImageViewTarget(imageView, listener, imageLoader, resumeEnabled);
        }
        // Any other type is rejected, so the caller has to transcode to Bitmap or Drawable first.
        throw new IllegalArgumentException("Unhandled class: " + cls + ", try .as*(Class).transcode(ResourceTranscoder)");
    }
}
