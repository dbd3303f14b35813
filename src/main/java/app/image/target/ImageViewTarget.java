/*
 * Glide ImageViewTarget base that can clear an in-flight request when its lifecycle stops and
 * reload it when it starts again. onStop sets paused only after clearing a running request;
 * onStart then reads RequestParams from the view's tag and asks the shared loader engine to load
 * them again. Subclasses only supply setResource.
 */
package app.image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.aliexpress.painter.image.request.RequestParams;

import app.common.tag.ImageTags;
import image.glide.engine.GlideImageLoaderEngine;
import app.image.glide.engine.ImageLoadListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;

public abstract class ImageViewTarget<T> extends com.bumptech.glide.request.target.ImageViewTarget<T> {
    public ImageLoadListener<T> listener;
    public final GlideImageLoaderEngine imageLoader;
    /**
     * Set by onStop after a running request is cleared and reset by onStart, so one stop/start
     * pair triggers at most one reload.
     */
    public boolean paused = false;
    /**
     * When false, onStop and onStart skip their pause and reload handling.
     */
    public boolean resumeEnabled = false;

    public ImageViewTarget(ImageView imageView, ImageLoadListener<T> listener, GlideImageLoaderEngine imageLoader, boolean resumeEnabled) {
        super(imageView);
        setListener(listener);
        this.imageLoader = imageLoader;
        this.resumeEnabled = resumeEnabled;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Reloads the image from the request params stored on the view if it was cleared on stop
    @Override
    public void onStart() {
        RequestParams requestParams;
        super.onStart();
        if (this.paused && this.resumeEnabled) {
            // The params must have been stored under this tag beforehand; without them nothing
            // reloads, but paused is still reset.
            requestParams = (RequestParams) getView().getTag(ImageTags.REQUEST_PARAMS);
            if (requestParams != null) {
                this.imageLoader.loadImage(getView(), requestParams);
            }
            this.paused = false;
        }
    }

    // Clears a running request so that it can be restarted in onStart
    @Override
    public void onStop() {
        super.onStop();
        if (this.paused || !this.resumeEnabled) {
            return;
        }
        Request request = getRequest();
        // Only a running request is cleared; otherwise paused stays false and
        // onStart will not reload.
        if (request == null || !request.isRunning()) {
            return;
        }
        request.clear();
        // onLoadCleared is called with a null placeholder only when the request is a
        // SingleRequest.
        if (request instanceof SingleRequest) {
            onLoadCleared(null);
        }
        this.paused = true;
    }

    public ImageLoadListener<T> getListener() {
        return this.listener;
    }

    public void setListener(ImageLoadListener<T> listener) {
        this.listener = listener;
    }
}
