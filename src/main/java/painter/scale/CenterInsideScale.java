/*
 * Scale factory for CENTER_INSIDE whose createTransformation returns null, so this mode adds no
 * bitmap transformation of its own.
 */
package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class CenterInsideScale extends ScaleTransformFactory {

    public static final ScaleTransformFactory INSTANCE = new CenterInsideScale();

    @Override
    public Transformation<Bitmap> createTransformation(Context context) {
        return null;
    }
}
