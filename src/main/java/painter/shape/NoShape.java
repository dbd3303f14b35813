/*
 * Shape factory used when no shape applies; createTransformation returns null, so callers get no
 * shape transformation.
 */
package painter.shape;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

public class NoShape extends ShapeTransformFactory {

    public static NoShape INSTANCE = new NoShape();

    public static NoShape getInstance() {
        return INSTANCE;
    }

    @Override
    public Transformation createTransformation(Context context) {
        return null;
    }
}
