/*
 * Receives the bitmap that a load produced, which may be null.
 */
package app.bridge;

import android.graphics.Bitmap;

import org.jetbrains.annotations.Nullable;

public interface BitmapCallback {
    void onBitmapLoaded(@Nullable Bitmap bitmap);
}
