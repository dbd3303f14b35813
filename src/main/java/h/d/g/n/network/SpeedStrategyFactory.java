/*
 * Each convert call builds a new GlideImageLoaderEngine for the given data source, using the
 * app-wide context from AppGlobals; nothing is cached between calls.
 */
package h.d.g.n.network;

import app.image.base.DataSource2;
import app.image.base.ResultConverter;
import image.glide.engine.GlideImageLoaderEngine;
import app.image.request.ImageRequestHandler;
import app.base.AppGlobals;

/**
 * Creates the image request handler for a data source.
 */

public class SpeedStrategyFactory implements
        ResultConverter<DataSource2> {

    @Override
    public ImageRequestHandler convert(DataSource2 dataPool) {
        return new GlideImageLoaderEngine(AppGlobals.getAppContext(), dataPool);
    }
}
