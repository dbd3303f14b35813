/*
 * Scale factory for TOP_CROP that builds a new CropTopTransformation on each call, passing the
 * Context through to its constructor.
 */
package painter.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

import painter.transform.CropTopTransformation;

public class TopCropScale extends ScaleTransformFactory {

    public static final ScaleTransformFactory INSTANCE = new TopCropScale();

    @Override
    public Transformation<Bitmap> createTransformation(Context context) {
        return new CropTopTransformation(context);
    }
}
