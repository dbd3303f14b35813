/*
 * Turns a data source into an image request handler.
 */
package app.image.base;

import app.image.request.ImageRequestHandler;

public interface ResultConverter<T extends DataSource2> {
    ImageRequestHandler convert(T dataHolder);
}
