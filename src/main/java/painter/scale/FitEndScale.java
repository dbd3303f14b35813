/*
 * Scale factory for FIT_END whose createTransformation returns null, so this mode adds no bitmap
 * transformation of its own.
 */
package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class FitEndScale extends ScaleTransformFactory {

    public static final ScaleTransformFactory INSTANCE = new FitEndScale();

    @Override
    public Transformation<Bitmap> createTransformation(Context context) {
        return null;
    }
}
