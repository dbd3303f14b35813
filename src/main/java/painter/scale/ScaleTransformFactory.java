/*
 * Maps a PainterScaleType to a shared factory object that builds the Glide bitmap Transformation
 * for that scale mode. Callers pick a factory with forScaleType and then call createTransformation
 * with a Context. Several factories return null, which means no transformation for that mode.
 */
package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.aliexpress.painter.image.scale.PainterScaleType;

import com.bumptech.glide.load.Transformation;

public abstract class ScaleTransformFactory {

    /**
     * These public, non-final static fields are initialized from each subclass's INSTANCE.
     * forScaleType reads the fields rather than the INSTANCE constants, so reassigning one changes
     * which factory that scale type resolves to.
     */
    public static ScaleTransformFactory defaultScale = DefaultScale.INSTANCE;
    public static ScaleTransformFactory fitXyScale = FitXyScale.INSTANCE;
    public static ScaleTransformFactory fitStartScale = FitStartScale.INSTANCE;
    public static ScaleTransformFactory fitCenterScale = FitCenterScale.INSTANCE;
    public static ScaleTransformFactory fitEndScale = FitEndScale.INSTANCE;
    public static ScaleTransformFactory centerScale = CenterScale.INSTANCE;
    public static ScaleTransformFactory centerCropScale = CenterCropScale.INSTANCE;
    public static ScaleTransformFactory centerInsideScale = CenterInsideScale.INSTANCE;
    public static ScaleTransformFactory topCropScale = TopCropScale.INSTANCE;

    public static ScaleTransformFactory forScaleType(PainterScaleType scaleType) {
        // A null input and any enum constant without a case fall back to defaultScale, whose
        // transformation is null.
        ScaleTransformFactory factory = defaultScale;
        if (scaleType != null) {
            switch (scaleType) {
                case FIT_XY:
                    factory = fitXyScale;
                    break;
                case FIT_START:
                    factory = fitStartScale;
                    break;
                case FIT_CENTER:
                    factory = fitCenterScale;
                    break;
                case FIT_END:
                    factory = fitEndScale;
                    break;
                case CENTER:
                    factory = centerScale;
                    break;
                case CENTER_CROP:
                    factory = centerCropScale;
                    break;
                case CENTER_INSIDE:
                    factory = centerInsideScale;
                    break;
                case TOP_CROP:
                    factory = topCropScale;
                    break;
                default:
                    factory = defaultScale;
            }
        }
        return factory;
    }

    /**
     * May return null; callers must treat that as no transformation.
     */
    public abstract Transformation<Bitmap> createTransformation(Context context);
}
