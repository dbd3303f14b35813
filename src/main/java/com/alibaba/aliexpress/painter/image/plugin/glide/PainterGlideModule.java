/*
 * Glide application module that sets blank default request options and a view tag id. Only when
 * ImageManager reports itself enabled does it replace Glide's disk cache, memory cache and bitmap
 * pool with fixed sizes.
 */
package com.alibaba.aliexpress.painter.image.plugin.glide;

import android.content.Context;

import com.bumptech.glide.annotation.GlideModule;

import app.image.base.ImageManager;
import app.common.tag.ImageTags;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

@GlideModule
public class PainterGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions());
        // Glide then stores its request on views under this id instead of the untagged view tag.
        ViewTarget.setTagId(ImageTags.VIEW_TAG_ID);
        ImageManager manager = ImageManager.requireInstance();
        if (manager.isEnabled()) {
            //设置磁盘缓存大小
            int diskCacheSizeBytes = 1024 * 1024 * 8;
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSizeBytes));
            builder.setMemoryCache(new LruResourceCache(5 * 1024 * 1024));
            builder.setBitmapPool(new LruBitmapPool(2 * 1024 * 1024));
        }
    }
}
