/*
 * Builds and issues Glide image loads, routing remote URLs through a custom ImageRequest loader
 * and sending local files, Android resources and data URIs to Glide directly. The constructor
 * registers that loader with Glide, binds it to a URL strategy and a 500-entry model cache, and
 * starts a connectivity monitor that toggles loadEnabled. loadImage and loadRequest check that the
 * host context is alive, then buildRequest picks a bitmap or drawable builder; each builder picks
 * its source through buildBitmapSource or buildDrawableSource and adds placeholders,
 * transformations, priority and downsampling. Several setters are reached from any thread and post
 * their work onto mainHandler. writeFile blocks on a download and must run off the main thread.
 */
package image.glide.engine;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.painter.image.plugin.glide.ActivityDestroyedException;
import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;
import com.bralelix.imagestrategy.image.NetworkSpeed;
import com.bralelix.imagestrategy.util.AEImageUrlStrategy;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import app.util.Logger;
import app.image.callback.LoadCallback;
import app.image.base.DataSource2;
import app.image.painter.core.loader.api.ActivityStateProvider;
import com.shop.app.painter.image.base.ExtraRequestHeader;
import app.image.request.ImageRequestHandler;
import app.image.glide.loader.GlideUrlLoader;
import app.image.glide.loader.ImageRequest;
import app.image.glide.loader.PainterRequestListener;
import painter.scale.ScaleTransformFactory;
import painter.shape.RoundCornerShape;
import painter.shape.ShapeTransformFactory;
import painter.transform.CropCircleTransformation;
import painter.transform.MaskTransformation;
import painter.transform.PainterGlideTransformation;
import painter.transform.RoundCornerTransformation;
import app.image.target.ImageTargetFactory;
import app.resource.ImageTarget;
import app.image.decode.FileUtils;
import app.image.decode.ImageDecoder;
import app.image.decode.WebpDecoder2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 进行 Glide 优化的 loader，同时提供给外部使用调用
 * <p>
 * 通过 GlideUrl 进行 URL 优化，并允许设置 DownsampleStrategy
 */
public class GlideImageLoaderEngine implements ImageRequestHandler {
    /**
     * Application context, so the engine holds no Activity; it is the fallback wherever a request
     * has no usable context, and it drives memory category changes, downloads and cache clearing.
     */
    public final Context appContext;

    /**
     * Once cancelAll sets this, every later bitmap or drawable request is built with its
     * transition turned off; nothing in this class sets it back to false.
     */
    public boolean cacheReady;
    /**
     * Lowest bitmap config that toDecodeFormat allows. It must be set through setBitmapConfig
     * before any drawable request is built, because toDecodeFormat reads its ordinal.
     */
    public Bitmap.Config config;

    /**
     * One listener is attached to every request this engine builds; setLoadListener and
     * setProgressive both forward to it.
     */
    public PainterRequestListener loaderCache = new PainterRequestListener();

    /**
     * The network listener clears this when the connection drops while pausing is on; loadImage
     * then asks enableLoadIfNetworkReady to raise it again if the device reports a connection.
     */
    public boolean loadEnabled = true;

    /**
     * Passed to each view target created in loadImage and changed through setMemoryCacheEnabled;
     * targets that already exist keep the value they were given.
     */
    public boolean thumbnailEnabled;

    /**
     * Applied to both main requests and thumbnail requests, so every decode shares one
     * downsampling rule.
     */
    public DownsampleStrategy downsampleStrategy = new AutoDownsampleStrategy();


    public ImageTargetFactory viewTargetFactory = new ImageTargetFactory();

    /**
     * Registered with Glide in the constructor; isPaused also reads its call factory to tell
     * whether network loading has stopped.
     */
    public GlideUrlLoader.GlideUrlLoaderFactory streamLoaderFactory;
    /**
     * Shared with the loader factory and capped at 500 ImageRequest-to-GlideUrl entries;
     * setNetworkSpeed empties it when the speed rises.
     */
    @Nullable
    public final ModelCache<ImageRequest, GlideUrl> modelCache = new ModelCache<>(500);
    public ConnectivityMonitor connectivityMonitor;
    public AEImageUrlStrategy urlStrategy;

    /**
     * Order matters here: urlStrategy must exist before the factory is built because the factory
     * receives it. urlOptimizeEnabled and networkListener are field initializers, so both already
     * hold their values when this body runs.
     */
    public GlideImageLoaderEngine(Context context, DataSource2 fetcher) {
        Objects.requireNonNull(context, "context can't be null");
        this.appContext = context.getApplicationContext();
        if (urlStrategy == null) {
            urlStrategy = AEImageUrlStrategy.getInstance();
        }
        urlStrategy.setEnabled(urlOptimizeEnabled);
        streamLoaderFactory = new GlideUrlLoader.GlideUrlLoaderFactory(fetcher, urlStrategy, modelCache);
        // Prepending makes Glide try this factory before any other ImageRequest-to-InputStream
        // loader, so every ImageRequest model passes through the URL strategy and model cache.
        Glide.get(context).getRegistry().prepend(ImageRequest.class, InputStream.class, streamLoaderFactory);

        DefaultConnectivityMonitorFactory factory = new DefaultConnectivityMonitorFactory();
        connectivityMonitor = factory.build(context, networkListener);
        // The monitor reports nothing until onStart; from here on, connectivity changes reach
        // networkListener.
        connectivityMonitor.onStart();
    }

    /**
     * When pause-on-no-connection is on (connected is true), connectivity is copied into
     * loadEnabled: losing the network sets it false and regaining it sets it true. When pausing is
     * off, every event forces loads back on.
     */
    public ConnectivityMonitor.ConnectivityListener networkListener = new ConnectivityMonitor.ConnectivityListener() {
        @Override
        public void onConnectivityChanged(boolean isConnected) {
            if (connected) {
                loadEnabled = isConnected;
                if (isConnected) {
                    onNetworkConnected();
                } else {
                    onNetworkDisconnected();
                }
            } else {
                loadEnabled = true;
                onNetworkConnected();
            }
        }
    };

    public void onNetworkDisconnected() {
        if (loadEnabled) {
            return;
        }

    }

    public void onNetworkConnected() {
        if (!loadEnabled) {
            return;
        }
    }

    @Override
    public void setBitmapConfig(Bitmap.Config config) {
        this.config = config;
    }

    @Override
    public void setLoadListener(LoadCallback callback) {
        loaderCache.setCallback(callback);
    }


    /**
     * Returns without loading when the view is null or its context is destroyed. An empty URL
     * clears the view's pending request and shows the placeholder, with the resource id taking
     * precedence over the drawable. Otherwise it builds a request and puts it into a target from
     * viewTargetFactory.
     */
    @Override
    public void loadImage(ImageView imageView, RequestParams params) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (isContextDestroyed(context)) {

            return;
        }
        if (params == null || TextUtils.isEmpty(params.getUrl())) {
            try {
                // Clearing cancels any earlier request on this view, so a late result cannot
                // replace the placeholder set below.
                getRequestManager(imageView.getContext()).clear(imageView);
            } catch (ActivityDestroyedException ex) {
                Logger.error("Painter.GlideImageLoaderEngine", ex);
            }
            if (params != null) {
                if (params.getPlaceholderResId() > 0) {
                    imageView.setImageResource(params.getPlaceholderResId());
                } else if (params.getPlaceholderDrawable() != null) {
                    imageView.setImageDrawable(params.getPlaceholderDrawable());
                }
            }
            return;
        }
        if (!loadEnabled) {
            // Loads are switched back on only if the device reports a connection; the request
            // below is issued either way.
            enableLoadIfNetworkReady(context);
        }
        try {
            // The target's resource class comes from the same isGrayscale test that buildRequest
            // uses, so a bitmap builder always feeds a Bitmap target and a drawable builder a
            // Drawable target. The raw Class cast satisfies the generic factory signature.
            buildRequest(imageView.getContext(), params)
                    .into
                            (viewTargetFactory.createTarget
                                    (imageView, (Class) (params.isGrayscale() ?
                                                    Bitmap.class : Drawable.class),
                                            params.getTransformation(), this, thumbnailEnabled));
        } catch (ActivityDestroyedException ex) {
            Logger.error("Painter.GlideImageLoaderEngine", ex);
            return;
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity. For example, a theme wrapper
     * around a destroyed Activity counts as destroyed. An application context or any other
     * non-Activity root counts as alive.
     */
    public final boolean isContextDestroyed(Context context) {
        if (context instanceof Activity) {
            return isActivityDestroyed((Activity) context);
        }
        if (context instanceof ContextWrapper) {
            return isContextDestroyed(((ContextWrapper) context).getBaseContext());
        }
        return false;
    }

    /**
     * From API 17 it asks the Activity itself; on older releases only Activities implementing
     * ActivityStateProvider can report destruction, and every other Activity counts as alive.
     */
    public final boolean isActivityDestroyed(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && activity instanceof ActivityStateProvider) {
            return ((ActivityStateProvider) activity).hasBeenDestroyed();
        }
        return false;
    }

    public boolean isPaused() {
        // Reports paused only when the call factory is an OkHttpClient. Any other factory always yields false.
        Call.Factory nwStatus = streamLoaderFactory.callFactory;
        // An executor that has been shut down accepts no new calls, so that state is reported as
        // paused.
        if (nwStatus instanceof OkHttpClient) {
            return ((OkHttpClient) nwStatus).dispatcher().executorService().isShutdown();
        } else {
            return false;
        }
    }

    /**
     * Switch for pausing loads while offline; it is read by networkListener and changed only
     * through setPauseLoadNoConnection.
     */
    public boolean connected = true;

    /**
     * Does nothing when the value is unchanged. Turning pausing off forces loadEnabled to true at
     * once. Turning it on leaves loadEnabled alone until the next connectivity event. Exceptions
     * are logged, not thrown.
     */
    public final void setPauseLoadNoConnection(boolean pause) {
        final boolean connected = pause;
        if (this.connected == connected) {
            return;
        }
        this.connected = connected;
        if (!connected) {
            try {
                loadEnabled = true;
                onNetworkConnected();
                Logger.info("Painter.GlideImageLoaderEngine", "doSetImagePauseLoadNoConnection:" + connected);
            } catch (Throwable e) {
                Logger.warning("Painter.GlideImageLoaderEngine", "doSetImagePauseLoadNoConnection", e);
            }
        }
    }

    /**
     * Forwards the flag to setPauseLoadNoConnection. When called off the main thread it posts the
     * call, so the connected and loadEnabled writes happen on the main looper.
     */
    @Override
    public void setDiskCacheEnabled(final boolean enabled) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setPauseLoadNoConnection(enabled);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPauseLoadNoConnection(enabled);
                }
            });
        }
    }

    /**
     * Only new view targets see the change, because the flag is read when loadImage creates a
     * target.
     */
    @Override
    public void setMemoryCacheEnabled(boolean enabled) {
        thumbnailEnabled = enabled;
    }


    /**
     * Mode 0 maps to Glide's NORMAL memory category and 1 to LOW; any other value is stored and
     * logged but leaves the category as it was.
     */
    public int memoryMode = 0;

    /**
     * Repeating the current mode returns early. Example: going from 0 to 1 sets LOW, and a second
     * call with 1 does nothing. Any Throwable from Glide is logged rather than thrown.
     */
    public final void setMemoryMode(int memoryMode) {
        try {
            final int mode = memoryMode;

            if (this.memoryMode != mode) {
                this.memoryMode = mode;
                switch (this.memoryMode) {
                    case 0: {
                        Glide.get(appContext).setMemoryCategory(com.bumptech.glide.MemoryCategory.NORMAL);
                    }
                    break;
                    case 1: {
                        Glide.get(appContext).setMemoryCategory(com.bumptech.glide.MemoryCategory.LOW);
                    }
                    break;
                }
                Logger.info("Painter.GlideImageLoaderEngine", "setImageMemoryMode:" + mode);
            }
        } catch (Throwable e) {
            Logger.warning("Painter.GlideImageLoaderEngine", "setImageMemoryMode", e);
        }
    }

    /**
     * Passes the value to setMemoryMode, posting it to the main looper when called from another
     * thread.
     */
    @Override
    public void setRetryCount(final int retryCount) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setMemoryMode(retryCount);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setMemoryMode(retryCount);
                }
            });
        }
    }

    @Override
    public void setProgressive(boolean enabled) {
        if (loaderCache != null) {
            loaderCache.setEnabled(enabled);
        }
    }

    /**
     * Its only effect is to set cacheReady, which removes transitions from every request built
     * afterwards.
     */
    @Override
    public void cancelAll() {
        cacheReady = true;
    }

    /**
     * Each attempt blocks on a Future, so main-thread calls are rejected up front. It makes at
     * most three attempts and stops at the first success: fail, fail, succeed returns true after
     * three calls.
     */
    @Override
    public boolean writeFile(String filename, File output) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new NetworkOnMainThreadException();
        }
        for (int i = 0; i < 3; i++) {
            if (downloadToFile(filename, output)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Glide treats Integer.MIN_VALUE as original size, so the file is fetched unscaled through the
     * same source routing as display requests, with fresh default params. Every exception is
     * printed and turns into false.
     */
    public final Boolean downloadToFile(String url, File destFile) {
        boolean success = false;
        Future future = buildDrawableSource(appContext,
                url, RequestParams.create())
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            File file = (File) future.get();
            // Files from URLs that do not end in "_.webp" are copied byte for byte. Files from
            // those URLs are decoded and written to destFile as JPEG at quality 100.
            if (!url.endsWith("_.webp") || file == null) {
                success = FileUtils.copyFile(file, destFile);
            } else {
                //add support for webp
                Bitmap webpBitmap = null;
                FileOutputStream fileOutputStream = null;
                FileInputStream fileInputStream = null;
                try {
                    // Before API 14 the file is decoded from a stream with WebpDecoder2; on later
                    // releases ImageDecoder decodes it by path.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        fileInputStream = new FileInputStream(file);
                        webpBitmap = WebpDecoder2.decodeStream(fileInputStream);
                    } else {
                        try {
                            webpBitmap = ImageDecoder.decodeScaled(appContext, file.getPath(), 0, 0, 1);
                        } catch (OutOfMemoryError oom) {
                            onLowMemory();
                            Thread.sleep(200);
                        }
                    }

                    fileOutputStream = new FileOutputStream(destFile);
                    webpBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    success = true;
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            Logger.error("Painter.GlideImageLoaderEngine", e);
                        }
                    }
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception e) {
                            Logger.error("Painter.GlideImageLoaderEngine", e);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // success turns true only after a copy succeeds or the JPEG has been written.
        return success;
    }

    /**
     * Deletes Glide's photo cache directory on disk and reports true whenever an application
     * context is present.
     */
    @Override
    public boolean isLowMemory() {
        if (appContext != null) {
            FileUtils.delete(Glide.getPhotoCacheDir(appContext));
            return true;
        }
        return false;
    }

    /**
     * Used by the setters and onLowMemory to move work onto the main looper. Field initializers
     * run before the constructor body, so it is assigned before any method can post.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Glide's clearMemory has to run on the main thread, so calls from other threads post it
     * instead. All failures are swallowed, so a low-memory signal never throws to the caller.
     */
    @Override
    public void onLowMemory() {
        if (appContext != null) {
            try {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    try {
                        Glide.get(appContext).clearMemory();
                    } catch (Exception e) {
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Glide.get(appContext).clearMemory();
                            } catch (Throwable t) {
                            }
                        }
                    });
                }
            } catch (Throwable t) {
            }
        }
    }

    public boolean urlOptimizeEnabled = true;

    /**
     * Forwards the flag to urlStrategy, which the loader factory also holds, so later URL loads
     * see the change.
     */
    @Override
    public void setAutoRotate(boolean enabled) {
        urlOptimizeEnabled = enabled;
        if (urlStrategy != null) {
            urlStrategy.setEnabled(urlOptimizeEnabled);
        }
    }

    /**
     * 当前网络速度，网络变好时清理 model cache
     */
    public NetworkSpeed networkSpeed = NetworkSpeed.GOOD;

    /**
     * Keeps one ImageLoadTarget per ImageTarget and clears its previous request before loading
     * again, so an old result cannot overwrite a newer one. A null target context falls back to
     * the application context, and a destroyed context stops the load.
     */
    @Override
    public void loadRequest(ImageTarget target, RequestParams params) {
        if (target == null) {
            return;
        }
        // targetRequests is a WeakHashMap, so an entry disappears once nothing else holds its
        // ImageTarget.
        ImageLoadTarget loadTarget = targetRequests.get(target);
        //clear request
        if (loadTarget == null) {
            loadTarget = new ImageLoadTarget(target, this);
            targetRequests.put(target, loadTarget);
        } else {
            try {
                // A failure while clearing is ignored so that the new request is still built
                // below.
                getRequestManager(target.getContext()).clear(loadTarget);
            } catch (Throwable e) {
            }
        }
        //make new request
        Context context = target.getContext();
        if (context == null) {
            context = appContext;
        }
        if (isContextDestroyed(context)) {
            return;
        }
        if (loadEnabled) {
            enableLoadIfNetworkReady(context);
        }
        try {
            buildRequest(context, params).into(loadTarget);
        } catch (ActivityDestroyedException ex) {
            Logger.error("Painter.GlideImageLoaderEngine", ex);
        }
    }

    @Override
    public void clearTarget(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (isContextDestroyed(imageView.getContext())) {
            return;
        }
        try {
            getRequestManager(imageView.getContext()).clear(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ignores null and unchanged speeds. The model cache is emptied only when the new speed has a
     * higher ordinal than the old one; a move to a lower ordinal keeps cached URLs.
     */
    @Override
    public void setNetworkSpeed(NetworkSpeed networkSpeed) {
        if (networkSpeed == null) {
            return;
        }
        if (networkSpeed == this.networkSpeed) {
            return;
        }
        NetworkSpeed preNetworkSpeed = this.networkSpeed;
        this.networkSpeed = networkSpeed;
        //每次当网路状态更好时，清理一次缓存
        if (modelCache != null && networkSpeed != null && preNetworkSpeed != null) {
            if (networkSpeed.ordinal() > preNetworkSpeed.ordinal()) {
                modelCache.clear();
                if (Log.isLoggable("Painter", Log.DEBUG)) {
                    String log = "clear modelCache: pre" + preNetworkSpeed.name() + " now:" + this.networkSpeed.name();
                }
            }
        }
    }

    /**
     * Removes the target's entry and cancels its request through Glide. A target that was never
     * loaded has no entry and is ignored.
     */
    @Override
    public void submitRequest(ImageTarget target) {
        ImageLoadTarget loadTarget = targetRequests.remove(target);
        if (loadTarget != null) {
            Context context = target.getContext();
            if (context != null) {
                try {
                    getRequestManager(context).clear(loadTarget);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    //save request targets
    public WeakHashMap<ImageTarget, ImageLoadTarget> targetRequests
            = new WeakHashMap<>();

    /**
     * 构造 Request
     *
     * @param params 请求的参数
     * @return 被构造的 Request
     */
    public final RequestBuilder buildRequest(Context context, RequestParams params) {
        String url = params.getUrl();
        // params must be non-null because its URL is read above. The same grayscale test picks the
        // Bitmap target in loadImage.
        if (params.isGrayscale()) {
            return buildBitmapRequest(context, params);
        } else {
            return buildDrawableRequest(context, params);
        }
    }

    /**
     * MultiTransformation applies entries in list order, so the order of these adds is the order
     * pixels are processed. For example, preload plus skipMemory with fadeIn gives circle crop,
     * mask, round corner, then scale, shape and extras. When nothing applies the list is empty,
     * and callers then skip transform.
     */
    @NonNull
    public final ArrayList<Transformation> buildTransformations(Context context, RequestParams params) {
        ArrayList<Transformation> transformations = new ArrayList<>();
        if (params.isPreload()) {
            transformations.add(new CropCircleTransformation());
        }
        if (params.isSkipMemory()) {
            if (params.isFadeIn()) {
                transformations.add(new MaskTransformation(context));
                transformations.add(new RoundCornerTransformation());
            } else {
                transformations.add(new RoundCornerTransformation());
            }
        }
        // Scale types with no transformation return null and add nothing.
        Transformation<Bitmap> scaleTransform = ScaleTransformFactory.forScaleType(params.getScaleType()).createTransformation(context);
        if (scaleTransform != null) {
            transformations.add(scaleTransform);
        }
        Transformation shapeTransform = ShapeTransformFactory.forShapeType(params.getShapeType()).createTransformation(context);
        if (shapeTransform != null) {
            // A round-corner shape is replaced by the transformation that RoundCornerShape returns
            // for params.getRetryCount().
            if (shapeTransform instanceof RoundCornerTransformation) {
                transformations.add(RoundCornerShape.getInstance().getTransformation(params.getRetryCount()));
            } else {
                transformations.add(shapeTransform);
            }
        }
        // Each extra entry is wrapped so it runs last, after scale and shape.
        if (params.getTransformations() != null) {
            for (ExtraRequestHeader transformExtra : params.getTransformations()) {
                transformations.add(new PainterGlideTransformation(transformExtra));
            }
        }
        return transformations;
    }

    /**
     * Glide.with rejects some host contexts with IllegalStateException or
     * IllegalArgumentException. Both become ActivityDestroyedException, the type that the load
     * methods catch and log.
     */
    public final RequestManager getRequestManager(Context context) {
        try {
            return Glide.with(context);
        } catch (IllegalStateException e) {
            throw new ActivityDestroyedException();
        } catch (IllegalArgumentException e) {
            throw new ActivityDestroyedException();
        }
    }

    /**
     * Raises loadEnabled only when it is false and NetWorkUtil reports a connection.
     */
    public final void enableLoadIfNetworkReady(Context context) {
        if (NetWorkUtil.isNetworkConnected(context) && !loadEnabled) {
            loadEnabled = true;
            onNetworkConnected();
        }
    }

    /**
     * 构造 Bitmap 加载请求
     *
     * @param context 宿主
     * @param params  图片请求参数
     * @return Bitmap 加载请求
     */
    public final RequestBuilder buildBitmapRequest(Context context, RequestParams params) {
        String url = params.getUrl();
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        TransitionOptions<BitmapTransitionOptions, Bitmap> transitionOptions = new BitmapTransitionOptions();
        // The source is chosen before options are added, so local files, resources and data URIs
        // still receive the placeholders and transformations below.
        RequestBuilder<Bitmap> requestBuilder = buildBitmapSource(context, url, params);
        // A non-zero resource id takes precedence over the drawable, for both error and
        // placeholder.
        if (params.getErrorResId() != 0) {
            requestOptions.error(params.getErrorResId());
        } else if (params.getErrorDrawable() != null) {
            requestOptions.error(params.getErrorDrawable());
        }
        if (params.getPlaceholderResId() != 0) {
            requestOptions.placeholder(params.getPlaceholderResId());
        } else if (params.getPlaceholderDrawable() != null) {
            requestOptions.placeholder(params.getPlaceholderDrawable());
        }
        //set listener
        RequestBuilder listenedBuilder = requestBuilder.listener((RequestListener) loaderCache);
        //add transformatins
        ArrayList<Transformation> transformations = buildTransformations(context, params);
        // An empty list is skipped so that no transform runs for requests that asked for none.
        if (!transformations.isEmpty()) {
            requestOptions.transform(new MultiTransformation(transformations));
        }
        // When the cache is disabled, or cacheReady is set, the result appears without any
        // transition.
        if (!params.isCacheEnabled() || cacheReady) {
            //no animation at all
            transitionOptions.dontTransition();
        }
        requestOptions.priority(toGlidePriority(params));
        requestOptions.downsample(downsampleStrategy);
        // Options are applied after the listener is attached, and the transition is set last, on
        // the same builder.
        listenedBuilder.apply(requestOptions).transition(transitionOptions);
        return listenedBuilder;
    }

    /**
     * 构造单图加载请求
     *
     * @param context 宿主
     * @param params  SmartImage 图片请求参数
     * @return 单图加载请求
     */
    public final RequestBuilder<Drawable> buildDrawableRequest(Context context, RequestParams params) {
        int sdkVersion = Build.VERSION.SDK_INT;
        String url = params.getUrl();
        RequestOptions requestOptions;
        DrawableTransitionOptions transitionFactory;
        RequestBuilder<Drawable> requestBuilder;
        //create builder and add params
        requestOptions = new RequestOptions();
        // The requested config is raised to at least the engine's config; see toDecodeFormat.
        requestOptions.format(toDecodeFormat(params.getBitmapConfig()));
        transitionFactory = new DrawableTransitionOptions();
        requestBuilder = buildDrawableSource(context, url, params);
        if (params.getErrorResId() != 0) {
            requestOptions.error(params.getErrorResId());
        } else if (params.getErrorDrawable() != null) {
            requestOptions.error(params.getErrorDrawable());
        }
        Drawable placeDrawable = null;
        // The placeholder is resolved to a Drawable here, so its concrete type can be checked
        // further down. Before Lollipop the Resources lookup is used instead of
        // Context.getDrawable.
        if (params.getPlaceholderResId() != 0) {
            if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
                placeDrawable = context.getResources().getDrawable(params.getPlaceholderResId());
            } else {
                placeDrawable = context.getDrawable(params.getPlaceholderResId());
            }
        } else if (params.getPlaceholderDrawable() != null) {
            placeDrawable = params.getPlaceholderDrawable();
        }
        if (placeDrawable != null) {
            requestOptions.placeholder(placeDrawable);
        }
        //add transformatins
        ArrayList<Transformation> transformations = buildTransformations(context, params);
        if (!transformations.isEmpty()) {
            requestOptions = requestOptions.transform(new MultiTransformation(transformations));
        }
        if (!params.isCacheEnabled() || cacheReady) {
            //no animation at all
            transitionFactory.dontTransition();
        } else {
            if (placeDrawable != null && placeDrawable instanceof NinePatchDrawable) {
                if (sdkVersion >= Build.VERSION_CODES.M) {
                    transitionFactory.transition(new ViewPropertyTransition.Animator() {
                        @Override
                        public void animate(View view) {
                            float startVal = 0.3f;
                            view.setAlpha(startVal);
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", startVal, 1f);
                            objectAnimator.setDuration(300);
                            objectAnimator.start();
                        }
                    });
                }
            } else {
                if (placeDrawable == null) {
                    transitionFactory.crossFade();
                } else {
                    transitionFactory.crossFade(300);
                }
            }
        }
        //add thumbnail image
        if (!TextUtils.isEmpty(params.getCacheKey())) {
            // A non-empty cache key is loaded as a thumbnail URL. The main request stops animating
            // so the thumbnail is replaced by the full image without a fade.
            requestOptions = requestOptions.dontAnimate();

            String thumbUrl = params.getCacheKey();
            RequestBuilder<Drawable> thumbRequestBuilder;
            RequestOptions thumbOptions = new RequestOptions();
            DrawableTransitionOptions thumbFactory = new DrawableTransitionOptions();
            // The thumbnail goes through the same source routing as the main URL and uses the same
            // params.
            thumbRequestBuilder = buildDrawableSource(context, thumbUrl, params);

            // The thumbnail decodes with the engine config alone, ignoring the per-request config.
            thumbOptions.format(toDecodeFormat(config));

            // The same transformation list is reused, so the thumbnail has the same crop and shape
            // as the full image.
            if (!transformations.isEmpty()) {
                thumbOptions = thumbOptions.transform(new MultiTransformation(transformations));
            }

            // Thumbnails are never written to the disk cache.
            thumbOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            // The size arguments are passed height first. Example: max 300x200 (width by height)
            // becomes override(200, 300). Without both maxima the thumbnail is 150 by 150.
            if (params.getMaxWidth() > 0 && params.getMaxHeight() > 0) {
                thumbOptions.override(params.getMaxHeight(), params.getMaxWidth());
            } else {
                thumbOptions.override(150, 150);
            }
            //set place holder
            if (params.getPlaceholderResId() != 0) {
                thumbOptions.placeholder(params.getPlaceholderResId());
            } else if (params.getPlaceholderDrawable() != null) {
                thumbOptions.placeholder(params.getPlaceholderDrawable());
            }
            transitionFactory.dontTransition();
            thumbOptions.downsample(downsampleStrategy);
            thumbRequestBuilder.apply(thumbOptions).transition(thumbFactory);
            // Glide shows the thumbnail until the main request completes.
            requestBuilder.thumbnail(thumbRequestBuilder);
        }
        //set listener
        requestBuilder = requestBuilder.listener((RequestListener) loaderCache);
        if (!params.isCircleCrop()) {
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (params.getHeight() > 0 && params.getWidth() > 0) {
            requestOptions.override(params.getWidth(), params.getHeight());
        }
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        if (params.isAutoRotate()) {
            requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        // The explicit size is applied again after the auto-rotate override, so it is the final
        // value. Example: width 200, height 100 and auto-rotate give override(200, 100); with no
        // positive size, auto-rotate leaves the original size.
        if (params.getHeight() > 0 && params.getWidth() > 0) {
            requestOptions.override(params.getWidth(), params.getHeight());
        }
        // Priority and downsampling are set last, on the same options object the builder receives.
        requestOptions.priority(toGlidePriority(params));
        requestOptions.downsample(downsampleStrategy);
        requestBuilder.apply(requestOptions);
        return requestBuilder;
    }

    /**
     * IMMEDIATE, HIGH and LOW map to the Glide values of the same name; null params and every
     * other priority give NORMAL.
     */
    public final Priority toGlidePriority(RequestParams params) {
        Priority priority = Priority.NORMAL;
        if (params != null) {
            if (params.getPriority() == RequestParams.Priority.IMMEDIATE) {
                priority = Priority.IMMEDIATE;
            } else if (params.getPriority() == RequestParams.Priority.HIGH) {
                priority = Priority.HIGH;
            } else if (params.getPriority() == RequestParams.Priority.LOW) {
                priority = Priority.LOW;
            }
        }
        return priority;
    }

    public final DecodeFormat toDecodeFormat(Bitmap.Config config) {
        Bitmap.Config conf = config;
        // A null config, or one that comes earlier in Bitmap.Config than the engine's config, is
        // replaced by the engine's config. Example: an engine config of RGB_565 with a request for
        // ARGB_8888 keeps ARGB_8888.
        if (conf == null || conf.ordinal() < this.config.ordinal()) {
            conf = this.config;
        }
        // Only ARGB_8888 asks for 32-bit decoding; every other config, including ALPHA_8 and
        // ARGB_4444, maps to PREFER_RGB_565.
        return conf == Bitmap.Config.ARGB_8888 ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565;
    }

    /**
     * A null context falls back to the application context and null params to a fresh default. The
     * branch order decides how a string is loaded. Circle crop with a non-empty name treats it as
     * a file path. An empty name, an absolute path or an android.resource URI is passed to Glide
     * as a string, and so is a data:image URI. Anything else becomes an ImageRequest.
     */
    public final RequestBuilder<Bitmap> buildBitmapSource(Context context, String filename, RequestParams params) {
        Context app = context != null ? context : appContext;
        RequestManager requestManager;
        RequestParams requestParams = params != null ? params : RequestParams.create();
        if (!TextUtils.isEmpty(filename) && requestParams.isCircleCrop()) {
            requestManager = getRequestManager(app);
            return requestManager.asBitmap().load(Uri.fromFile(new File(filename)));
        }

        if (TextUtils.isEmpty(filename)
                || filename.startsWith("/")
                || (!TextUtils.isEmpty(filename) && filename.startsWith("android.resource://"))) {
            requestManager = getRequestManager(app);
            return requestManager.asBitmap().load(filename);
        }
        if (!TextUtils.isEmpty(filename) && filename.startsWith("data:image")) {
            requestManager = getRequestManager(app);
            return requestManager.asBitmap().load(filename);
        }
        requestManager = getRequestManager(app);
        requestParams.addExtraParam("Pragma", "akamai-x-cache-on");
        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap();
        // Using the ImageRequest model sends this load through the factory registered in the
        // constructor, and with it through the URL strategy and the model cache.
        ImageRequest request = new ImageRequest(filename);

        request.setMaxSize(requestParams.getSampleSize());
        request.setTag(requestParams.getBackupUrl());
        request.setSourcePage(requestParams.getIdentifier());
        request.setTrimmed(requestParams.useDiskCache);
        request.setAllowCache(requestParams.isDecodeEnabled());
        request.setQuality(requestParams.getImageScene());
        request.setExtraHeaders(requestParams.getHeaders());
        request.setHeaders(requestParams.getExtraParams());
        return requestBuilder.load(request);
    }

    /**
     * Uses the same routing order as buildBitmapSource but returns a Drawable builder; writeFile's
     * downloads also come through here. A change to the branch order should be made in both
     * methods.
     */
    public final RequestBuilder<Drawable> buildDrawableSource(Context context, String filename, RequestParams params) {
        Context app = context != null ? context : appContext;
        RequestManager requestManager;
        RequestParams requestParams = params != null ? params : RequestParams.create();
        if (!TextUtils.isEmpty(filename) && requestParams.isCircleCrop()) {
            requestManager = getRequestManager(app);
            return requestManager.load(Uri.fromFile(new File(filename)));
        }

        if (TextUtils.isEmpty(filename)
                || filename.startsWith("/")
                || (!TextUtils.isEmpty(filename) && filename.startsWith("android.resource://"))) {
            requestManager = getRequestManager(app);
            return requestManager.load(filename);
        }
        if (!TextUtils.isEmpty(filename) && filename.startsWith("data:image")) {
            requestManager = getRequestManager(app);
            return requestManager.load(filename);
        }
        requestManager = getRequestManager(app);
        requestParams.addExtraParam("Pragma", "akamai-x-cache-on");
        ImageRequest request = new ImageRequest(filename);
        request.setMaxSize(requestParams.getSampleSize());
        request.setTag(requestParams.getBackupUrl());
        request.setSourcePage(requestParams.getIdentifier());
        request.setAllowCache(requestParams.isDecodeEnabled());
        request.setTrimmed(requestParams.useDiskCache);
        request.setQuality(requestParams.getImageScene());
        request.setExtraHeaders(requestParams.getHeaders());
        request.setHeaders(requestParams.getExtraParams());
        // The request manager's default load yields a Drawable builder, so the request goes
        // straight to load without asDrawable.
        return requestManager.load(request);
    }

}
