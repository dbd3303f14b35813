/*
 * Glide bitmap transformation that crops the centered largest square of a bitmap into an
 * anti-aliased circle in an ARGB_8888 bitmap. The output size is the source's shorter side, and
 * outWidth and outHeight are not used. Every instance is equal to every other, the hash is fixed,
 * and the disk cache key is a constant byte string, so Glide treats all instances as one
 * transformation.
 */
package painter.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CropCircleTransformation extends BitmapTransformation {

    public static final byte[] idBytes = "com.alibaba.aliexpress.painter.image.plugin.glide.transformation.CropCircleTransformation".getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 300x200 source gives diameter 200, dx 50 and dy 0, so the output is 200x200
        // taken from columns 50 to 249.
        int diameter = Math.min(toTransform.getWidth(), toTransform.getHeight());

        final int dx = (toTransform.getWidth() - diameter) / 2;
        final int dy = (toTransform.getHeight() - diameter) / 2;

        // A pooled bitmap of the exact square size is reused when available; otherwise a new one
        // is allocated.
        Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (dx != 0 || dy != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The circle is centered in the square and touches all four edges. The shift by -dx, -dy
        // keeps the sampled area inside the source, so the CLAMP edges are never reached.
        float r = diameter / 2f;
        canvas.drawCircle(r, r, r, paint);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return 1973032413;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }
}
