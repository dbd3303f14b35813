package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import h.m.a.m.l.c.p_2;
import h.m.a.m.Transformation;

/**
 * Scale factory for FIT_CENTER; each call builds a new p_2 instance.
 */
public class FitCenterScale extends ScaleTransformFactory {

    public static final ScaleTransformFactory INSTANCE = new FitCenterScale();

    @Override
    public Transformation<Bitmap> createTransformation(Context context) {
        // A new instance per call; the context is not used.
        return new p_2();
    }
}
