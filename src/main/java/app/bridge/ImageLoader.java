/*
 * loadBitmap passes the bitmap for a URL to a BitmapCallback, and displayImage shows the image for
 * a nullable URL in a view.
 */
package app.bridge;

import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImageLoader {
    void loadBitmap(@NotNull String url, @NotNull BitmapCallback callback);

    void displayImage(@NotNull ImageView view, @Nullable String url);
}
