/*
 * Contract for an image loader: requests go into an ImageView or an ImageTarget with
 * RequestParams, and setters cover caching, retry count, bitmap config, progressive mode and
 * auto-rotation. It also has hooks for low memory, cancelling all work, clearing a view and
 * writing a URL's content to a file.
 */
package app.image.request;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.bralelix.imagestrategy.image.NetworkSpeed;

import app.image.callback.LoadCallback;
import app.resource.ImageTarget;

import java.io.File;

public interface ImageRequestHandler {
    void cancelAll();

    void clearTarget(ImageView imageView);

    boolean isLowMemory();

    void loadImage(ImageView imageView, RequestParams requestParams);

    void loadRequest(ImageTarget imageTarget, RequestParams requestParams);

    void onLowMemory();

    void setAutoRotate(boolean enabled);

    void setBitmapConfig(Bitmap.Config config);

    void setDiskCacheEnabled(boolean enabled);

    void setLoadListener(LoadCallback loadCallback);

    void setMemoryCacheEnabled(boolean enabled);

    void setNetworkSpeed(NetworkSpeed networkSpeed);

    void setProgressive(boolean enabled);

    void setRetryCount(int retryCount);

    void submitRequest(ImageTarget imageTarget);

    boolean writeFile(String url, File file);
}
