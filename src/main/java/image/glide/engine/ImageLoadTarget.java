package image.glide.engine;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.resource.ImageTarget;

/**
 * Glide target that hands the loaded resource, or the failure, to a non-view ImageTarget.
 */
public class ImageLoadTarget extends CustomTarget<Object> {
    public final ImageTarget target;
    public final GlideImageLoaderEngine engine;

    /**
     * With CustomTarget's no-argument constructor, Glide loads at the original image size.
     */
    public ImageLoadTarget(ImageTarget target, GlideImageLoaderEngine engine) {
        this.target = target;
        this.engine = engine;
    }

    public ImageTarget getTargetView() {
        return target;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
        // The resource is whatever type the request decoded; the target must handle it.
        target.setResource(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        target.onFail();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
