/*
 * Adapts an ExtraRequestHeader to Glide's BitmapTransformation. transform hands the bitmap and
 * target size to the wrapped object and passes this adapter in place of the pool. Equality comes
 * from the wrapped object's equals, while the hash and the disk cache key come from its getId.
 */
package painter.transform;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Objects;

import com.shop.app.painter.image.base.ExtraRequestHeader;
import com.shop.app.painter.image.base.PainterTransform;

public class PainterGlideTransformation extends BitmapTransformation implements PainterTransform {

    @NonNull
    public ExtraRequestHeader transformation;

    /**
     * Rejects a null wrapped object and a null or empty id, because hashCode and
     * updateDiskCacheKey both depend on getId.
     */
    public PainterGlideTransformation(ExtraRequestHeader transformation) {
        this.transformation = transformation;
        Objects.requireNonNull(transformation, "PainterTransformation can not be null");
        if (TextUtils.isEmpty(transformation.getId())) {
            throw new IllegalArgumentException("PainterTransformation getID can not be null");
        }
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        WeakReference poolRef = new WeakReference(pool);
        return transformation.transform(this, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PainterGlideTransformation)) {
            return false;
        }

        PainterGlideTransformation that = (PainterGlideTransformation) o;
        return transformation.equals(that.transformation);
    }

    @Override
    public int hashCode() {
        // The hash uses getId while equals uses the wrapped object's equals, so wrapped objects
        // that are equal must share an id.
        return transformation.getId().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(transformation.getId().getBytes(Key.CHARSET));
    }
}
