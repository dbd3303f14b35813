package app.image.glide.engine;

import android.view.View;

/**
 * Told when a view target's load ends; returning true means the listener has shown the result
 * itself, so the target leaves the view alone.
 */
public interface ImageLoadListener<T> {
    /**
     * Returning false leaves showing the resource to the target.
     */
    boolean onLoaded(View view, T resource);

    boolean onFailed(View view);
}
