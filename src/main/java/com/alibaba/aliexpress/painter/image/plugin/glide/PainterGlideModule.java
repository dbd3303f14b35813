package com.alibaba.aliexpress.painter.image.plugin.glide;

import android.content.Context;

import com.bumptech.glide.annotation.GlideModule;

import app.image.base.ImageManager;
import app.lib.common.resources.tags.ImageTags;
import h.m.a.f_2;
import h.m.a.m.k.x.k_2;
import h.m.a.m.k.y.g_2;
import h.m.a.o.a_2;
import h.m.a.q.h_2;
import h.m.a.q.k.i_2;

@GlideModule
public class PainterGlideModule extends a_2 {
    @Override
    public void b(Context context, f_2 builder) {
        builder.c(new h_2());
        // Glide keeps its request on the view under this tag id, which must be set before any
        // load.
        i_2.o(ImageTags.VIEW_TAG_ID);
        ImageManager manager = ImageManager.requireInstance();
        // When the manager is disabled, Glide keeps its default cache sizes.
        if (manager.isEnabled()) {
            //设置磁盘缓存大小
            int diskCacheSizeBytes = 1024 * 1024 * 8;
            // The disk cache gets 8 MB (1024 * 1024 * 8 = 8388608 bytes), the memory cache 5 MB,
            // and the bitmap pool 2 MB.
            builder.d(new h.m.a.m.k.y.f_2(context, diskCacheSizeBytes));
            builder.e(new g_2(5 * 1024 * 1024));
            builder.b(new k_2(2 * 1024 * 1024));
        }
    }
}
