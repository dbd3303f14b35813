/*
 * Maps a PainterShapeType to one of three singleton shape factories. CIRCLE and ROUND_CORNER each
 * get their own factory, while null and every other constant get NoShape, whose transformation is
 * null. Callers then call createTransformation with a Context.
 */
package painter.shape;

import android.content.Context;

import com.alibaba.aliexpress.painter.image.shape.PainterShapeType;

import com.bumptech.glide.load.Transformation;

public abstract class ShapeTransformFactory {
    public static ShapeTransformFactory forShapeType(PainterShapeType shapeType) {
        if (shapeType != null) {
            switch (shapeType) {
                case CIRCLE:
                    return CircleShape.getInstance();
                case ROUND_CORNER:
                    return RoundCornerShape.getInstance();
                default:
                    return NoShape.getInstance();
            }
        }
        return NoShape.getInstance();
    }

    public abstract Transformation createTransformation(Context context);
}
