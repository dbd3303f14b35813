/*
 * A mutable, chainable description of one image load: source URLs, target and maximum size,
 * placeholder and error images, shape and scale, transformations, decoding config, priority,
 * headers and extra parameters. Setters return this so calls chain from create(), and the
 * placeholder and error setters require each image to be given either as a resource id or as a
 * drawable, not both. Fields are also public, so values without a setter, such as maxWidth,
 * skipMemory or fadeIn, are assigned directly. equals and hashCode use only the url, cache key,
 * scale type, shape type and bitmap config.
 */
package com.alibaba.aliexpress.painter.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alibaba.aliexpress.painter.image.scale.PainterScaleType;
import com.alibaba.aliexpress.painter.image.shape.PainterShapeType;

import androidx.core.util.Pair;

import app.image.glide.engine.ImageLoadListener;
import com.shop.app.painter.image.base.ExtraRequestHeader;
import app.image.decode.ImageUrlStrategy;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    public String url;
    public String identifier;
    public String cacheKey;
    public String backupUrl;
    public int width;
    public int height;
    public int placeholderResId;
    public int errorResId;
    public Drawable placeholderDrawable;
    public Drawable errorDrawable;
    public int maxWidth;
    public int maxHeight;
    /**
     * Only disablePlaceholder turns this off, and after that both placeholder setters throw.
     */
    public boolean placeholderEnabled = true;
    public boolean cacheEnabled = true;
    public boolean decodeEnabled;
    public boolean skipMemory;

    // modifier
    public PainterScaleType scaleType;
    public PainterShapeType shapeType;
    public boolean circleCrop = false;
    public boolean grayscale = false;
    public boolean fadeIn;
    /**
     * Holds a single ImageLoadListener, separate from the transformations list that
     * addTransformation fills.
     */
    public ImageLoadListener transformation;
    public List<ExtraRequestHeader> transformations;
    // config
    public int sampleSize = Integer.MIN_VALUE;
    /**
     * Defaults to -1 until setRetryCount is called; no range is checked here.
     */
    public int retryCount = -1;
    public boolean autoRotate = true;
    public Priority priority = Priority.NORMAL;
    /**
     * RGB_565 uses 2 bytes per pixel and has no alpha, half the memory of ARGB_8888; a 100×100
     * bitmap takes 20,000 bytes.
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    // header
    public List<Pair<String, String>> headers;
    public boolean preload = false;

    /**
     * Created lazily by addExtraParam; null until the first call.
     */
    public List<Pair<String, String>> extraParams;

    public ImageUrlStrategy.ImageScene imageScene;

    public static RequestParams create() {
        return new RequestParams();
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isGrayscale() {
        return grayscale;
    }

    public boolean isDecodeEnabled() {
        return decodeEnabled;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public PainterScaleType getScaleType() {
        return scaleType;
    }

    /**
     * cacheEnabled starts true, and this is the only method here that changes it.
     */
    public RequestParams disableCache() {
        this.cacheEnabled = false;
        return this;
    }

    /**
     * 绑定请求标识
     *
     * @param id 自定义标识
     */
    public RequestParams setIdentifier(String id) {
        this.identifier = id;
        return this;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public RequestParams disablePlaceholder() {
        // Must run before any placeholder is chosen: once a resource id or drawable is set this
        // throws, and after it runs both setters throw.
        if (this.placeholderResId != 0) {
            throw new IllegalStateException("Placeholder resource already set.");
        }
        if (this.placeholderDrawable != null) {
            throw new IllegalStateException("Placeholder image already set.");
        }
        this.placeholderEnabled = false;
        return this;
    }

    public RequestParams setPlaceholderResId(int placeholderResId) {
        if (!placeholderEnabled) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        }
        // Zero is rejected because the other checks treat a zero id as unset.
        if (placeholderResId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        // Only a drawable blocks this, so calling it again simply replaces the earlier resource
        // id.
        if (this.placeholderDrawable != null) {
            throw new IllegalStateException("Placeholder image already set.");
        }
        this.placeholderResId = placeholderResId;
        return this;
    }

    /**
     * Unlike setErrorDrawable, this accepts null, and a second drawable replaces the first.
     */
    public RequestParams setPlaceholderDrawable(Drawable placeholderDrawable) {
        if (!placeholderEnabled) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        }
        if (this.placeholderResId != 0) {
            throw new IllegalStateException("Placeholder image already set.");
        }
        this.placeholderDrawable = placeholderDrawable;
        return this;
    }

    /**
     * The error image follows the same either-or rule: setErrorResId(x) followed by
     * setErrorDrawable(d) throws IllegalStateException, and a zero id or a null drawable throws
     * IllegalArgumentException.
     */
    public RequestParams setErrorResId(int errorResId) {
        if (errorResId == 0) {
            throw new IllegalArgumentException("Error image resource invalid.");
        }
        if (this.errorDrawable != null) {
            throw new IllegalStateException("Error image already set.");
        }
        this.errorResId = errorResId;
        return this;
    }

    public RequestParams setErrorDrawable(Drawable errorDrawable) {
        if (errorDrawable == null) {
            throw new IllegalArgumentException("Error image may not be null.");
        }
        if (this.errorResId != 0) {
            throw new IllegalStateException("Error image already set.");
        }
        this.errorDrawable = errorDrawable;
        return this;
    }

    public Priority getPriority() {
        return priority;
    }

    public RequestParams setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public boolean isSkipMemory() {
        return skipMemory;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public RequestParams setTransformation(ImageLoadListener transformation) {
        this.transformation = transformation;
        return this;
    }

    public RequestParams setScaleType(PainterScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public PainterShapeType getShapeType() {
        return shapeType;
    }

    public RequestParams setShapeType(PainterShapeType shapeType) {
        this.shapeType = shapeType;
        return this;
    }

    public ImageLoadListener getTransformation() {
        return transformation;
    }

    public List<ExtraRequestHeader> getTransformations() {
        return transformations;
    }

    public RequestParams setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
        return this;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public RequestParams setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getWidth() {
        return width;
    }

    public RequestParams setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public RequestParams setHeight(int height) {
        this.height = height;
        return this;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public RequestParams setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
        return this;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public RequestParams setHeaders(List<Pair<String, String>> headers) {
        this.headers = headers;
        return this;
    }

    public RequestParams addExtraParam(String key, String value) {
        // Duplicate keys are kept as separate pairs in insertion order.
        if (null == extraParams) {
            extraParams = new ArrayList<>();
        }
        extraParams.add(new Pair<>(key, value));
        return this;
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public RequestParams addTransformation(ExtraRequestHeader t) {
        // A null transformation is ignored, so the list is created only when a non-null one
        // arrives.
        if (null != t) {
            if (null == transformations) {
                transformations = new ArrayList<>();
            }
            transformations.add(t);
        }
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public RequestParams setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public List<Pair<String, String>> getExtraParams() {
        return extraParams;
    }

    public ImageUrlStrategy.ImageScene getImageScene() {
        return imageScene;
    }

    public RequestParams setImageScene(ImageUrlStrategy.ImageScene scene) {
        this.imageScene = scene;
        return this;
    }

    public RequestParams setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public RequestParams setGrayscale(boolean grayscale) {
        this.grayscale = grayscale;
        return this;
    }

    public RequestParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestParams setDecodeEnabled(boolean decodeEnabled) {
        this.decodeEnabled = decodeEnabled;
        return this;
    }

    public RequestParams setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    public RequestParams setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestParams)) {
            return false;
        }
        RequestParams that = (RequestParams) o;
        // Width, headers, priority, placeholders and the other fields are ignored, so two requests
        // that differ only there compare equal.
        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        if (cacheKey != null ? !cacheKey.equals(that.cacheKey) : that.cacheKey != null) {
            return false;
        }
        // Scale and shape types are compared by reference.
        if (scaleType != that.scaleType) {
            return false;
        }
        if (shapeType != that.shapeType) {
            return false;
        }
        return bitmapConfig == that.bitmapConfig;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the five fields that equals compares, using the usual 31 multiplier;
        // changing any of them after the object is used as a hash key makes it unreachable under
        // that key.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (cacheKey != null ? cacheKey.hashCode() : 0);
        result = 31 * result + (scaleType != null ? scaleType.hashCode() : 0);
        result = 31 * result + (shapeType != null ? shapeType.hashCode() : 0);
        result = 31 * result + (bitmapConfig != null ? bitmapConfig.hashCode() : 0);
        return result;
    }

    /**
     * Defaults to false and has no accessor, so it is set and read only through the field.
     */
    public boolean useDiskCache;


    /**
     * Ordinals run from 0 for IMMEDIATE to 3 for LOW; requests default to NORMAL.
     */
    public enum Priority {
        IMMEDIATE, HIGH, NORMAL, LOW
    }
}
