/*
 * Scale options for images, each carrying an int code, with two static converters to and from the
 * platform's ImageView.ScaleType. The mapping is not a full round trip: covert has no case for the
 * platform MATRIX, so that value becomes NONE, while covertScaleType turns NONE and TOP_CROP into
 * MATRIX. For example, MATRIX goes to NONE with covert, and NONE goes back to MATRIX with
 * covertScaleType.
 */
package com.alibaba.aliexpress.painter.image.scale;

import android.widget.ImageView;

public enum PainterScaleType {
    /**
     * none to change
     */
    NONE(-1),

    /**
     * Scale using the image matrix when drawing
     */
    MATRIX(0),

    /**
     * Scale the image using FILL
     */
    FIT_XY(1),

    /**
     * Scale the image using START_INSIDE
     */
    FIT_START(2),

    /**
     * Scale the image using FIT_INSIDE
     */
    FIT_CENTER(3),

    /**
     * Scale the image using END_INSIDE
     */
    FIT_END(4),

    /**
     * Center the image in the view, but perform no scaling.
     */
    CENTER(5),

    /**
     * Scale the image using CENTER_CROP
     */
    CENTER_CROP(6),

    /**
     * Fits the whole image inside the view, in the same way as the platform CENTER_INSIDE.
     */
    CENTER_INSIDE(7),

    /**
     * Has no platform counterpart, so covertScaleType falls to its default and returns MATRIX for
     * it.
     */
    TOP_CROP(8);


    /**
     * Int code fixed per constant, from -1 for NONE to 8 for TOP_CROP.
     */
    public final int nativeInt;

    PainterScaleType(int ni) {
        nativeInt = ni;
    }

    /**
     * Any platform type without a case here, including MATRIX, keeps the initial NONE. The
     * argument must not be null, because a switch on a null enum throws NullPointerException.
     */
    public static PainterScaleType covert(ImageView.ScaleType scaleType) {
        PainterScaleType type = NONE;
        switch (scaleType) {
            case FIT_XY:
                type = FIT_XY;
                break;
            case FIT_START:
                type = FIT_START;
                break;
            case FIT_CENTER:
                type = FIT_CENTER;
                break;
            case FIT_END:
                type = FIT_END;
                break;
            case CENTER:
                type = CENTER;
                break;
            case CENTER_CROP:
                type = CENTER_CROP;
                break;
            case CENTER_INSIDE:
                type = CENTER_INSIDE;
                break;
        }
        return type;
    }

    /**
     * The result starts as MATRIX, so NONE and TOP_CROP reach the default branch and return
     * MATRIX.
     */
    public static ImageView.ScaleType covertScaleType(PainterScaleType type) {
        ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;

        switch (type) {
            case MATRIX:
                scaleType = ImageView.ScaleType.MATRIX;
                break;
            case FIT_XY:
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
            case FIT_START:
                scaleType = ImageView.ScaleType.FIT_START;
                break;
            case FIT_CENTER:
                scaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            case FIT_END:
                scaleType = ImageView.ScaleType.FIT_END;
                break;
            case CENTER:
                scaleType = ImageView.ScaleType.CENTER;
                break;
            case CENTER_CROP:
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
            default:
                break;
        }

        return scaleType;
    }
}
