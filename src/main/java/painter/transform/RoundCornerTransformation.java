/*
 * Glide transformation that draws a bitmap at its own size into a pooled ARGB_8888 bitmap, clipped
 * to a rectangle with rounded corners of a fixed radius. The radius feeds equality, the hash and
 * the disk cache key through getId, so transformations with different radii are cached separately.
 */
package painter.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundCornerTransformation extends BitmapTransformation {

    /**
     * Defaults to 10.0. The int constructor replaces it only with a positive value, so 0 and
     * negative values keep 10.
     */
    public float radius = 10.0f;

    public RoundCornerTransformation(int radius) {
        if (radius > 0) {
            this.radius = radius;
        }
    }

    public RoundCornerTransformation() {
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap bmpReturn = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the result as having alpha, so the cut corners can be transparent.
        bmpReturn.setHasAlpha(true);

        Canvas canvasReturn = new Canvas(bmpReturn);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        drawRoundedRect(canvasReturn, paint, width, height);
        return bmpReturn;
    }

    /**
     * The shader samples from the source's origin and the rect matches the source size, so the
     * image is drawn unscaled.
     */
    public final void drawRoundedRect(Canvas canvas, Paint paint, int width, int height) {
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    public final String getId() {
        // The radius is appended as a float string; for example, radius 10 gives the suffix 10.0.
        return "com.alibaba.aliexpress.painter.image.plugin.glide.transformation.RoundCornerTransformation" + radius;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundCornerTransformation) {
            RoundCornerTransformation tran = (RoundCornerTransformation) o;
            return tran.radius == radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Key.CHARSET));
    }
}
