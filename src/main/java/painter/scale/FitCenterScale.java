package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.Transformation;

/**
 * Scale factory for FIT_CENTER; each call builds a new FitCenter instance.
 */
public class FitCenterScale extends ScaleTransformFactory {

    public static final ScaleTransformFactory INSTANCE = new FitCenterScale();

    @Override
    public Transformation<Bitmap> createTransformation(Context context) {
        // A new instance per call; the context is not used.
        return new FitCenter();
    }
}
