/*
 * Shape factory for CIRCLE; the shared instance from getInstance builds a new
 * CropCircleTransformation on every createTransformation call and ignores the Context.
 */
package painter.shape;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import painter.transform.CropCircleTransformation;

public class CircleShape extends ShapeTransformFactory {

    public static CircleShape INSTANCE = new CircleShape();

    public static CircleShape getInstance() {
        return INSTANCE;
    }

    @Override
    public Transformation createTransformation(Context context) {
        return new CropCircleTransformation();
    }
}
