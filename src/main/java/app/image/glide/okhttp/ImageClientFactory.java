/*
 * Converts a client provider into a Glide-backed ImageRequestHandler bound to the context given at
 * construction, creating a new engine on each call.
 */
package app.image.glide.okhttp;

import android.content.Context;

import app.image.base.DataSource2;
import app.image.base.ResultConverter;
import image.glide.engine.GlideImageLoaderEngine;
import app.image.request.ImageRequestHandler;

/**
 * 本类用于生成 Glide 图片加载引擎
 */

public class ImageClientFactory implements ResultConverter<DataSource2> {

    public final Context context;

    public ImageClientFactory(Context context) {
        this.context = context;
    }

    @Override
    public ImageRequestHandler convert(DataSource2 clientProvider) {
        return new GlideImageLoaderEngine(context, clientProvider);
    }
}
