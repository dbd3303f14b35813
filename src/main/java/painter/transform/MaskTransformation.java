/*
 * Glide transformation that copies a bitmap at its own size onto an ARGB_8888 canvas and darkens
 * it with a translucent black overlay; outWidth and outHeight are ignored. The Context constructor
 * argument is not stored. All instances are equal and share one fixed disk cache key.
 */
package painter.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class MaskTransformation extends BitmapTransformation {

    public static final byte[] idBytes = "com.alibaba.aliexpress.painter.image.plugin.glide.transformation.MaskTransformation".getBytes(Key.CHARSET);

    public MaskTransformation(Context context) {
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return applyMask(pool, toTransform);
    }

    /**
     * Returns null for a null or zero-sized bitmap. Otherwise it reuses a pooled bitmap of the
     * same size, or allocates a new one when the pool yields null.
     */
    public Bitmap applyMask(@NonNull BitmapPool pool, Bitmap originalBitmap) {
        if (originalBitmap == null) {
            return null;
        }
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap workingBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (workingBitmap == null) {
            workingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas mCanvas = new Canvas(workingBitmap);
        Rect rect = new Rect(0, 0, width, height);
        Paint mPaint = new Paint();

        // The same rect serves as source and destination, so the copy is 1:1 with no scaling.
        mCanvas.drawBitmap(originalBitmap, rect, rect, mPaint);
        // The following drawARGB blends black at alpha 108 of 255, about 42 percent, over every
        // pixel.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // darken the copy with a translucent black overlay
        mCanvas.drawARGB(108, 0, 0, 0);
        return workingBitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskTransformation;
    }

    @Override
    public int hashCode() {
        return 243134281;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }
}
