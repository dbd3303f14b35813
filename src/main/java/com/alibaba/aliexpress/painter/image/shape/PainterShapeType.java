/*
 * Shape options for a loaded image, each with an int code; NONE (-1) means no shape is applied.
 */
package com.alibaba.aliexpress.painter.image.shape;

public enum PainterShapeType {
    NONE(-1),
    CIRCLE(0),
    ROUND_CORNER(1);

    public final int nativeInt;

    PainterShapeType(int ni) {
        nativeInt = ni;
    }
}
