/*
 * Glide transformation that scales a bitmap to cover the target size while keeping its top edge.
 * Excess height is cut from the bottom, and excess width is split between both sides. transform
 * takes a pooled bitmap at the target size and passes it to cropTop, which builds a scale matrix
 * and draws the source onto it.
 */
package painter.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CropTopTransformation extends BitmapTransformation {

    public static final byte[] idBytes = "com.alibaba.aliexpress.painter.image.plugin.glide.transformation.CropTopTransformation".getBytes(Key.CHARSET);

    public CropTopTransformation(Context context) {
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        return cropTop(result, toTransform, outWidth, outHeight);
    }

    public final Bitmap cropTop(Bitmap recycled, Bitmap toCenter, int targetWidth, int targetHeight) {
        if (toCenter == null) {
            return null;
        }

        // A source already at the target size is returned unchanged.
        if (toCenter.getWidth() == targetWidth && toCenter.getHeight() == targetHeight) {
            return toCenter;
        }

        float scale;
        float dx;

        Matrix m = new Matrix();
        // The aspect ratios are compared by cross-multiplying, without division. A relatively
        // wider source is scaled to match the height and centered horizontally; otherwise it is
        // scaled to match the width and pinned at the top. Example: 400x200 into 100x100 gives
        // scale 0.5, scaled width 200 and dx -50.
        if (toCenter.getWidth() * targetHeight > targetWidth * toCenter.getHeight()) {
            scale = (float) targetHeight / (float) toCenter.getHeight();
            dx = (targetWidth - toCenter.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) targetWidth / (float) toCenter.getWidth();
            dx = 0;
        }

        // dx plus 0.5 is truncated toward zero, so -50 becomes -49. No vertical translation is
        // applied, which is what keeps the top of the image.
        int shrunkenWidth = (int) (dx + 0.5f);
        m.setScale(scale, scale);
        m.postTranslate(shrunkenWidth, 0);

        Bitmap result = recycled;
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, toCenter.getConfig() != null
                    ? toCenter.getConfig() : Bitmap.Config.ARGB_8888);
        }

        // Copies the source's hasAlpha flag onto the result, so opaque sources stay marked opaque.
        TransformationUtils.setAlpha(toCenter, result);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(toCenter, m, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTopTransformation;
    }

    @Override
    public int hashCode() {
        return 719219802;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }
}
