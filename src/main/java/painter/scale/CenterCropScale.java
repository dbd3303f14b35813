package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import h.m.a.m.Transformation;

/**
 * Scale factory for CENTER_CROP; each call builds a new h_2 instance.
 */
public class CenterCropScale extends ScaleTransformFactory {

    public static final ScaleTransformFactory INSTANCE = new CenterCropScale();

    @Override
    public Transformation<Bitmap> createTransformation(Context context) {
        // The same class is returned by FitXyScale, so both types transform alike.
        return new h.m.a.m.l.c.h_2();
    }
}
