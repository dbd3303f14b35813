package com.shop.app.painter.image.base;

/**
 * The bitmap transformation an ExtraRequestHeader runs inside.
 */
public interface PainterTransform {
}
