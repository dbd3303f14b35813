/*
 * Fallback scale factory, used for a null or unmatched scale type; createTransformation returns
 * null, so no transformation is added.
 */
package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class DefaultScale extends ScaleTransformFactory {

    public static final ScaleTransformFactory INSTANCE = new DefaultScale();

    @Override
    public Transformation<Bitmap> createTransformation(Context context) {
        return null;
    }
}
