/*
 * Scales a bitmap to an exact size and, when a context with resources is given, tags it with the
 * screen density; null input returns null.
 */
package h.c.g.a.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtils {

    public static Bitmap scaleBitmap(Context context, Bitmap orignalBitmap, int destWidth, int destHeight, boolean filter) {
        if (orignalBitmap == null) {
            return orignalBitmap;
        }


        Bitmap destBitmap = Bitmap.createScaledBitmap(orignalBitmap, destWidth, destHeight, filter);

        if (context == null || context.getResources() == null) {
            return destBitmap;
        }

        // Marks the pixels as screen density so drawing does not rescale them again.
        destBitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);

        return destBitmap;
    }

}
