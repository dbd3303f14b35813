package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import h.m.a.m.Transformation;

/**
 * Scale factory for FIT_XY, built on the same h_2 class as CenterCropScale.
 */
public class FitXyScale extends ScaleTransformFactory {

    public static final ScaleTransformFactory INSTANCE = new FitXyScale();

    @Override
    public Transformation<Bitmap> createTransformation(Context context) {
        // A new instance per call; the context is not used.
        return new h.m.a.m.l.c.h_2();
    }
}
