/*
 * Reports Glide load results for ImageRequest models to one LoadCallback, then forwards them to
 * the listener of an ImageViewTarget. A failure carries the first root cause together with either
 * the request's trackInfo or, for other models, a fresh NetworkStats holding the model's string
 * form. Success is reported only for ImageRequest models, after the finish time and a cache-source
 * code are stamped. The value returned to Glide is the target listener's answer, or false when
 * there is none.
 */
package app.image.glide.loader;

import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import app.image.callback.LoadCallback;
import app.image.callback.NetworkStats;
import image.glide.engine.ImageLoadTarget;
import app.image.target.ImageViewTarget;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class PainterRequestListener implements RequestListener<Object> {


    public LoadCallback callback;


    /**
     * Returns the view behind a Glide ViewTarget or an ImageLoadTarget, otherwise the target
     * object itself, which is null for a null target.
     */
    public final Object extractView(Target<Object> target) {
        Object show = target;
        if (target != null) {
            if (target instanceof com.bumptech.glide.request.target.ViewTarget) {
                show = ((com.bumptech.glide.request.target.ViewTarget) target).getView();
            } else if (target instanceof ImageLoadTarget) {
                show = ((ImageLoadTarget) target).getTargetView();
            }
        }
        return show;
    }


    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        // Only the first root cause is passed on. With no exception or an empty list, the callback
        // receives null.
        List rootCauses = e != null ? e.getRootCauses() : null;
        Throwable throwable = null;
        if(rootCauses!=null&&rootCauses.size()>0)
        {
            throwable = (Throwable) rootCauses.get(0);
        }
        // A null model produces no callback, and nothing is reported until setCallback has
        // supplied a callback.
        if (model != null && model instanceof ImageRequest) {
            ImageRequest imageRequest = (ImageRequest) model;
            if (imageRequest != null && imageRequest.trackInfo != null && callback != null) {
                callback.onFailure(imageRequest.trackInfo, throwable, extractView(target));
            }
        } else if (model != null) {
            //Just convert url to NetworkStats
            if (callback != null) {
                NetworkStats networkStats = new NetworkStats();
                networkStats.url = model.toString();
                callback.onFailure(networkStats, throwable, extractView(target));
            }
        }

        //If the target is ImageViewTarget, we deliver our result to listener in Target.
        if (target instanceof ImageViewTarget) {
            // The target listener's return value goes back to Glide, where true means the failure
            // was handled and the target's own failure handling is skipped.
            ImageViewTarget imageTarget = ((ImageViewTarget) target);
            if (imageTarget != null && imageTarget.getListener() != null) {
                return imageTarget.getListener().onFailed(((ImageViewTarget) target).getView());
            }
        }

        return false;
    }


    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource cacheFrom, boolean isFirstResource) {


        if (model != null && model instanceof ImageRequest) {
            ImageRequest imageRequest = (ImageRequest) model;
            if (imageRequest != null && imageRequest.trackInfo != null && callback != null) {
                imageRequest.trackInfo.finishTimeStamp = System.currentTimeMillis();
                // retryCount records where the result came from: 0 for a network load, 2 for the
                // memory cache, and 1 for any other source, such as a disk cache.
                if (cacheFrom == DataSource.REMOTE) {
                    imageRequest.trackInfo.retryCount = 0;
                } else if (cacheFrom == DataSource.MEMORY_CACHE) {
                    imageRequest.trackInfo.retryCount = 2;
                } else {
                    imageRequest.trackInfo.retryCount = 1;
                }
                callback.onSuccess(imageRequest.trackInfo, extractView(target));
                if (Log.isLoggable("Painter", Log.DEBUG)) {
                    String message = imageRequest.trackInfo.toString() + " cacheFrom:" +
                            cacheFrom.name() + "  isFirstResource:" + isFirstResource;
                }
            }
        }

        //If the target is ImageViewTarget, we deliver our result to listener in Target.
        if (target instanceof ImageViewTarget) {
            // As in onLoadFailed, true from the target listener tells Glide not to hand the
            // resource to the target itself.
            ImageViewTarget imageTarget = ((ImageViewTarget) target);
            if (imageTarget != null && imageTarget.getListener() != null) {
                return imageTarget.getListener().onLoaded(((ImageViewTarget) target).getView(), resource);
            }
        }
        return false;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }


    public void setEnabled(boolean enable) {
    }
}
