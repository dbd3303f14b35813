package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Scale factory for CENTER_CROP; each call builds a new CenterCrop instance.
 */
public class CenterCropScale extends ScaleTransformFactory {

    public static final ScaleTransformFactory INSTANCE = new CenterCropScale();

    @Override
    public Transformation<Bitmap> createTransformation(Context context) {
        // The same class is returned by FitXyScale, so both types transform alike.
        return new com.bumptech.glide.load.resource.bitmap.CenterCrop();
    }
}
