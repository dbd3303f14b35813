package com.shop.app.painter.image.base;

import android.graphics.Bitmap;

/**
 * A caller-supplied bitmap transformation; its id keys the transformed result in the caches.
 */
public interface ExtraRequestHeader {
    /**
     * Must differ for transformations that give different output, since it keys cached results.
     */
    String getId();

    Bitmap transform(PainterTransform transform, Bitmap source, int outWidth, int outHeight);
}
