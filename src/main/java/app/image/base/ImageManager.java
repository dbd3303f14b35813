package app.image.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;

import app.image.callback.StatsListener;
import app.image.request.ImageRequestHandler;
import app.resource.ImageTarget;

import java.io.File;
import java.util.Map;

/**
 * Central entry point of the image loader ("Painter"): created once by init() from the launcher
 * task, it builds the request handler from the client factory and hands every display, cancel,
 * download and tracking call on to it.
 */
public class ImageManager {

    public static volatile ImageManager instance;

    public static int placeholderRes;
    public static int errorRes;

    public final Context appContext;
    public ImageRequestHandler imageLoader;
    public DataSource2 callFactory;
    public StatsListener statsListener;
    public boolean enabled;
    public boolean skipImageStrategy;
    public boolean fadeInEnabled;
    public boolean domainSharing;
    public boolean ignoreCache;

    public ImageManager(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The instance is published before the handler is built, because building it starts Glide,
     * whose module reads the manager back through requireInstance().
     */
    public static synchronized ImageManager init(Context context, ResultConverter converter, DataSource2 callFactory) {
        if (instance != null) {
            return instance;
        }
        ImageManager manager = new ImageManager(context);
        manager.callFactory = callFactory;
        manager.enabled = true;
        instance = manager;
        manager.imageLoader = converter.convert(callFactory);
        manager.imageLoader.setBitmapConfig(Bitmap.Config.ARGB_8888);
        manager.imageLoader.setLoadListener(new TrackImageInfo(manager.appContext, manager));
        return manager;
    }

    public static ImageManager requireInstance() {
        ImageManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException("ImageManager.init() has not been called");
        }
        return manager;
    }

    public static ImageManager getInstance(Context context) {
        return requireInstance();
    }

    public static int getPlaceholderRes() {
        return placeholderRes;
    }

    public static void setPlaceholderRes(int resId) {
        placeholderRes = resId;
    }

    public static int getErrorRes() {
        return errorRes;
    }

    public static void setErrorRes(int resId) {
        errorRes = resId;
    }

    public ImageRequestHandler getImageLoader() {
        return imageLoader;
    }

    public DataSource2 getCallFactory() {
        return callFactory;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void display(ImageView imageView, RequestParams params) {
        imageLoader.loadImage(imageView, params);
    }

    public void display(ImageTarget target, RequestParams params) {
        imageLoader.loadRequest(target, params);
    }

    public void cancel(ImageTarget target) {
        imageLoader.submitRequest(target);
    }

    public void cancelImage(ImageView imageView) {
        imageLoader.clearTarget(imageView);
    }

    /**
     * Blocks until the file is written; must not run on the main thread.
     */
    public boolean downloadImage(String url, File file) {
        return imageLoader.writeFile(url, file);
    }

    public void setBitmapConfig(Bitmap.Config config) {
        imageLoader.setBitmapConfig(config);
    }

    public void setMaxRetries(int retries) {
        imageLoader.setRetryCount(retries);
    }

    /**
     * Requests built from now on show their images without a transition.
     */
    public void pause() {
        imageLoader.cancelAll();
    }

    public void onLowMemory2() {
        imageLoader.onLowMemory();
    }

    public void setStatsListener(StatsListener listener) {
        this.statsListener = listener;
    }

    public void trackEvent(String name, Map<String, String> properties) {
        StatsListener listener = statsListener;
        if (listener != null) {
            listener.onStatEvent(name, properties);
        }
    }

    public void trackEventDetailed(String category, String name, Map<String, String> properties, Map<String, String> metrics) {
        StatsListener listener = statsListener;
        if (listener != null) {
            listener.reportCustomStat(category, name, properties, metrics);
        }
    }

    public boolean isNetworkAvailable() {
        return NetWorkUtil.isNetworkConnected(appContext);
    }

    /**
     * WebP support of the platform decoder: 4 with alpha and lossless (API 18+), 2 lossy only
     * (API 14+), 0 none.
     */
    public int getWebpSupportType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return 4;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 2 : 0;
    }

    public boolean isSkipImageStrategy() {
        return skipImageStrategy;
    }

    public void setSkipImageStrategy(boolean skip) {
        this.skipImageStrategy = skip;
    }

    public void setFadeInEnabled(boolean enabled) {
        this.fadeInEnabled = enabled;
    }

    public boolean isDomainSharing() {
        return domainSharing;
    }

    public void setDomainSharing(boolean enabled) {
        this.domainSharing = enabled;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    public void setIgnoreCache(boolean ignore) {
        this.ignoreCache = ignore;
    }
}
