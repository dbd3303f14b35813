package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Scale factory for FIT_XY, built on the same CenterCrop class as CenterCropScale.
 */
public class FitXyScale extends ScaleTransformFactory {

    public static final ScaleTransformFactory INSTANCE = new FitXyScale();

    @Override
    public Transformation<Bitmap> createTransformation(Context context) {
        // A new instance per call; the context is not used.
        return new com.bumptech.glide.load.resource.bitmap.CenterCrop();
    }
}
