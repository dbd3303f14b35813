package com.alibaba.aliexpress.painter.cache;

import app.resource.ImageTarget;

/**
 * An image target that callers can later cancel through ImageManager.cancel.
 */
public interface ImageCacheable<T> extends ImageTarget<T> {
}
