/*
 * Decodes WebP bytes into a Bitmap through native libwebp calls. It reads the image size and alpha
 * flag first, creates an RGB_565 bitmap for opaque images or ARGB_8888 for ones with alpha, and
 * decodes straight into the bitmap's backing byte array when reflection exposes it. Otherwise it
 * decodes into a pooled scratch array and copies the pixels in.
 */
package app.image.decode;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.alibaba.aliexpress.painter.util.LibWebpDecodeException;
import com.google.webp.libwebpJNI;

import painter.webp.pool.PoolHolder;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public class WebpDecoder {
    public static Field bitmapBufferField;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                bitmapBufferField = Bitmap.class.getDeclaredField("mBuffer");
                bitmapBufferField.setAccessible(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap decode(byte[] data) throws LibWebpDecodeException {
        if (data == null) {
            return null;
        }
        int[] width = new int[1];
        int[] height = new int[1];
        int[] hasAlpha = new int[1];
        // The one-element arrays act as out-parameters filled by the native call.
        getWebpFeatures(data, data.length, width, height, hasAlpha);
        // Rejects a non-positive width or height before any bitmap is allocated.
        if (width[0] <= 0 || height[0] <= 0) {
            throw new LibWebpDecodeException();
        }
        Bitmap bitmap = null;
        if (hasAlpha[0] == 0) {
            Bitmap rgbBitmap = Bitmap.createBitmap(width[0], height[0], Bitmap.Config.RGB_565);
            byte[] bitmapBuffer = getBitmapBuffer(rgbBitmap);
            if (bitmapBuffer == null) {
                // No direct access to the bitmap's pixels: decode into a pooled buffer and copy
                byte[] pixels = PoolHolder.get().obtainBytes(width[0] * height[0] * 2);
                libwebpJNI.WebPDecodeRGB565Fast(data, data.length, width, height, pixels);
                rgbBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
                PoolHolder.get().releaseBytes(pixels);
            } else {
                libwebpJNI.WebPDecodeRGB565Fast(data, data.length, width, height, bitmapBuffer);
            }
            bitmap = rgbBitmap;
        } else {
            Bitmap argbBitmap = Bitmap.createBitmap(width[0], height[0], Bitmap.Config.ARGB_8888);
            byte[] argbBuffer = getBitmapBuffer(argbBitmap);
            if (argbBuffer == null) {
                // ARGB_8888 needs 4 bytes per pixel, twice the RGB_565 size, e.g. 20000 bytes for
                // 100x50.
                byte[] pixels = PoolHolder.get().obtainBytes(width[0] * height[0] * 4);
                libwebpJNI.WebPDecodeARGBFast(data, data.length, width, height, pixels);
                argbBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
                PoolHolder.get().releaseBytes(pixels);
            } else {
                libwebpJNI.WebPDecodeARGBFast(data, data.length, width, height, argbBuffer);
            }
            bitmap = argbBitmap;
        }
        return bitmap;
    }

    public static int getWebpFeatures(byte[] data, long size, int[] width, int[] height, int[] hasAlpha) {
        return libwebpJNI.WebPGetFeatures(data, size, width, height, hasAlpha);
    }

    public static byte[] getBitmapBuffer(Bitmap bitmap) {
        try {
            // Returns null when the field is unavailable or reading it throws, which decode treats
            // as no direct pixel access.
            return bitmapBufferField != null ? (byte[]) bitmapBufferField.get(bitmap) : null;
        } catch (Exception e) {
            Log.e("WebpBitmap", e.getMessage());
            return null;
        }
    }
}
