/*
 * Shape factory for ROUND_CORNER that hands out RoundCornerTransformation objects cached per
 * radius in a static SparseArray, so equal radii reuse one instance.
 */
package painter.shape;

import android.content.Context;
import android.util.SparseArray;

import com.bumptech.glide.load.Transformation;

import painter.transform.RoundCornerTransformation;

public class RoundCornerShape extends ShapeTransformFactory {

    public static RoundCornerShape INSTANCE = new RoundCornerShape();

    public static SparseArray<RoundCornerTransformation> transformationCache = new SparseArray<>();

    public static RoundCornerShape getInstance() {
        return INSTANCE;
    }

    @Override
    public Transformation createTransformation(Context context) {
        return getTransformation(-1);
    }

    /**
     * Example: -5 and -1 share key -1, while 0 gets its own entry. Both entries still end up with
     * a 10.0 radius, because the constructor accepts only positive values.
     */
    public Transformation getTransformation(int cornerR){
        // all negative radii share the default-radius entry
        cornerR = (cornerR < 0 ? -1 : cornerR);
        RoundCornerTransformation transformation = transformationCache.get(cornerR);
        if (transformation == null) {
            transformation = new RoundCornerTransformation(cornerR);
            transformationCache.put(cornerR, transformation);
        }
        return transformation;
    }
}
