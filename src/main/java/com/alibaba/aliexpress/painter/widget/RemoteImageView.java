/*
 * Android ImageView that gathers its settings into a RequestParams and passes that, with itself,
 * to ImageManager's display. init fills these settings from XML attributes and from ImageManager's
 * default resources; setters and setBoxSize change them later. The settings take effect only on
 * the next loadImage, load or resumeLoad. When a drawable arrives, setImageDrawable restores the
 * remembered scale type and, if boxEnabled, resizes the layout into a fixed box. reset and
 * pauseLoad clear the image and cancel the request but keep imageUrl, so resumeLoad can load the
 * same URL again.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.alibaba.aliexpress.painter.image.scale.PainterScaleType;
import com.alibaba.aliexpress.painter.image.shape.PainterShapeType;

import androidx.core.util.Pair;

import lib.image.painter.resources.values.Dimens;
import app.image.base.ImageManager;
import com.shop.app.painter.image.base.ExtraRequestHeader;
import app.image.glide.engine.ImageLoadListener;
import lib.image.painter.resources.values.Styleable;
import app.image.decode.AndroidUtils;
import app.image.decode.ImageUrlStrategy;
import app.image.decode.PlaceholderDrawables;

import java.util.ArrayList;
import java.util.List;

public class RemoteImageView extends AppCompatImageView {
    /**
     * Read once from ImageManager when the class loads.
     */
    @Deprecated
    public final static int fallbackDrawableId = ImageManager.getPlaceholderRes();
    /**
     * Static and shared by every instance; setBox reads them from dimension resources the first
     * time they are zero or less.
     */
    public static int boxLongSide;
    public static int boxShortSide;

    static {
        // resolves the default error resource while the class loads
        ImageManager.getErrorRes();
    }

    /**
     * Stored by loadImage before the request starts; pauseLoad and resumeLoad do nothing while it
     * is null or empty.
     */
    @ViewDebug.ExportedProperty(category = "ae")
    @Nullable
    public String imageUrl;

    /**
     * 最大重试次数
     */
    public int maxRetry = Integer.MIN_VALUE;
    /**
     * 任务调度优先级
     */
    @ViewDebug.ExportedProperty(category = "ae")
    public RequestParams.Priority priority = RequestParams.Priority.NORMAL;

    /**
     * 用于图片网络连接失败的时候替换为错误图片
     */
    @ViewDebug.ExportedProperty(category = "ae", resolveId = true)
    public int errorResId;

    /**
     * Drawable that will be shown when image is loading.
     */
    public Drawable defaultDrawable;

    /**
     * Used as the placeholder only when defaultDrawable is null and this id is positive.
     */
    @ViewDebug.ExportedProperty(category = "ae", resolveId = true)
    public int defaultDrawableId;

    /**
     * Drawable that will be shown when image fails to load.
     */
    public Drawable errorDrawable;
    /**
     * Color the background for loading image place holder.
     */
    @ViewDebug.ExportedProperty(category = "ae")
    public boolean colorBackground = false;
    /**
     * Fixed box size enabled so that the image is cropped and shown in a fixed box.
     * If the image set to the view is a
     * {@see android.graphics.drawable.NinePatchDrawable}, then ignore
     */
    @ViewDebug.ExportedProperty(category = "ae")
    public boolean boxEnabled = false;

    /**
     * scale type assign by xml or XXXXX.setScaleType(), prevent image scale type change when change image url
     */
    @ViewDebug.ExportedProperty(category = "ae")
    public ScaleType defaultScaleType = ScaleType.CENTER_CROP;

    /**
     * Image scene passed to each request; setArea replaces it for later loads.
     */
    @NonNull
    public ImageUrlStrategy.ImageScene area = ImageUrlStrategy.ImageScene.DEFAULT;


    /**
     * Set to true in init even without XML attributes; when false, buildRequestParams calls
     * disableCache.
     */
    @ViewDebug.ExportedProperty(category = "ae")
    public boolean cacheEnabled;
    @ViewDebug.ExportedProperty(category = "ae")
    public boolean skipCache;
    /**
     * In pixels. XML values are converted from dp in init, and both sides go into the request only
     * when both are positive.
     */
    @ViewDebug.ExportedProperty(category = "ae")
    public int width;
    @ViewDebug.ExportedProperty(category = "ae")
    public int height;

    @ViewDebug.ExportedProperty(category = "ae")
    public boolean animated;
    @ViewDebug.ExportedProperty(category = "ae")
    public boolean fadeIn;
    /**
     * When false, the request gets no placeholder and no error image.
     */
    @ViewDebug.ExportedProperty(category = "ae")
    public boolean showDefault = true;
    @ViewDebug.ExportedProperty(category = "ae")
    public int cornerRadius;
    /**
     * Maps the XML scale-type index to a scale type; the order differs from nativeInt. Index 0 is
     * FIT_XY (nativeInt 1) and index 7 is TOP_CROP (nativeInt 8); any other index gives NONE.
     */
    public static final PainterScaleType[] scaleTypes = new PainterScaleType[]{
            PainterScaleType.FIT_XY,
            PainterScaleType.FIT_START,
            PainterScaleType.FIT_CENTER,
            PainterScaleType.FIT_END,
            PainterScaleType.CENTER,
            PainterScaleType.CENTER_INSIDE,
            PainterScaleType.CENTER_CROP,
            PainterScaleType.TOP_CROP,
    };

    /**
     * Index 0 is CIRCLE and index 1 is ROUND_CORNER; any other index, including the XML default
     * -1, gives NONE.
     */
    public static final PainterShapeType[] shapeTypes = new PainterShapeType[]{
            PainterShapeType.CIRCLE,
            PainterShapeType.ROUND_CORNER
    };

    public ImageLoadListener imageListener;

    public boolean saveToDisk = true;

    /**
     * Default decode format passed with every request unless setBitmapConfig changes it.
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    /**
     * Used by the next buildRequestParams call only, which then sets this field to null.
     */
    public List<Pair<String, String>> extraHeaders;

    public ArrayList<ExtraRequestHeader> transformations;

    /**
     * Starts as NONE; init sets it from XML and setPainterImageScaleType changes it later.
     */
    @ViewDebug.ExportedProperty(category = "ae")
    public PainterScaleType painterScaleType = PainterScaleType.NONE;

    @ViewDebug.ExportedProperty(category = "ae")
    public PainterShapeType painterShapeType = PainterShapeType.NONE;

    /**
     * In the layout editor init is skipped, so every field keeps its declared default;
     * cacheEnabled, for example, stays false.
     */
    public RemoteImageView(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }

        init(context, null);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        init(context, attrs);
    }

    public RemoteImageView setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    /**
     * Builds a new request from the view's current fields. For the error image, defaultDrawable
     * comes first when colorBackground is set; otherwise errorDrawable is used, then errorResId if
     * positive. For the placeholder, defaultDrawable comes first, then defaultDrawableId if
     * positive. For example, with showDefault true, colorBackground false, errorDrawable null and
     * errorResId 5, the request gets error resource 5.
     */
    public RequestParams buildRequestParams(String url) {
        RequestParams params = RequestParams.create();
        params.setUrl(url);
        params.setImageScene(area);
        params.setAutoRotate(this.skipCache);
        params.setCircleCrop(this.animated);
        if (showDefault) {
            if (colorBackground && defaultDrawable != null) {
                params.setErrorDrawable(defaultDrawable);
            } else {
                if (null != errorDrawable) {
                    params.setErrorDrawable(errorDrawable);
                } else if (this.errorResId > 0) {
                    params.setErrorResId(this.errorResId);
                }
            }
        }
        if (showDefault) {
            if (null != defaultDrawable) {
                params.setPlaceholderDrawable(defaultDrawable);
            } else {
                if (this.defaultDrawableId > 0) {
                    params.setPlaceholderResId(this.defaultDrawableId);
                }
            }
        } else {
            params.disablePlaceholder();
        }
        // Size is sent only when both sides are positive.
        if (width > 0 && height > 0) {
            params.setWidth(width);
            params.setHeight(height);
        }

        params.setBitmapConfig(bitmapConfig);
        if (!cacheEnabled) {
            params.disableCache();
        }
        // headers are applied to a single request only
        if (null != extraHeaders) {
            params.setHeaders(extraHeaders);
            extraHeaders = null;
        }

        params.setShapeType(painterShapeType);
        params.setScaleType(painterScaleType);

        params.setPriority(priority);
        params.setSampleSize(maxRetry);
        if (this.imageListener != null) {
            params.setTransformation(this.imageListener);
        }
        if (this.cornerRadius > 0) {
            params.setRetryCount(cornerRadius);
        }
        params.setGrayscale(fadeIn);
        if (transformations != null) {
            for(ExtraRequestHeader header : transformations) {
                params.addTransformation(header);
            }
        }

        params.setDecodeEnabled(saveToDisk);

        return params;
    }

    /**
     * A zero or negative radius is ignored, and the previous value stays.
     */
    public RemoteImageView setCornerRadius(int cornerRadius) {
        if (cornerRadius > 0) {
            this.cornerRadius = cornerRadius;
        }

        return this;
    }

    /**
     * Stores the URL first, so pauseLoad and resumeLoad can act on it later, then passes this view
     * and the built params to ImageManager.
     */
    public final void loadImage(String url) {
        this.imageUrl = url;
        RequestParams params = buildRequestParams(url);
        ImageManager.requireInstance().display(this, params);
    }

    /**
     * Returns NONE for a negative or out-of-range index, for example the -1 default from XML.
     */
    public PainterScaleType scaleTypeAt(int index) {
        if (index >= 0 && index < scaleTypes.length) {
            return scaleTypes[index];
        }
        return PainterScaleType.NONE;
    }

    public ImageUrlStrategy.ImageScene getArea() {
        return this.area;
    }

    public int getDefaultDrawableId() {
        return defaultDrawableId;
    }

    public int getErrorDrawableId() {
        return errorResId;
    }

    public int getErrorResource() {
        return errorResId;
    }

    @Nullable
    public String getImageUrl() {
        return this.imageUrl;
    }

    public PainterShapeType shapeTypeAt(int index) {
        if (index >= 0 && index < shapeTypes.length) {
            return shapeTypes[index];
        }
        return PainterShapeType.NONE;
    }

    public final void init(final Context context, AttributeSet attrs) {
        // Field initializers run after the superclass constructor, which resets defaultScaleType
        // to CENTER_CROP. This line copies back the scale type the view actually has, including
        // one set from XML.
        defaultScaleType = this.getScaleType();
        if (boxEnabled) {
            setBoxSize(300, 300);
        }
        if (colorBackground) {
            defaultDrawable = PlaceholderDrawables.randomPlaceholder();
        }
        // Set before the early return, so a view built in code without attributes still caches.
        cacheEnabled = true;
        if (attrs == null) {
            return;
        }
        // Attributes missing from XML fall back to the defaults given in each call below.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                Styleable.RemoteImageView, 0, 0);

        errorResId = ta.getResourceId(
                Styleable.ERROR_RES,
                ImageManager.getErrorRes());

        defaultDrawableId = ta.getResourceId(
                Styleable.DEFAULT_RES,
                ImageManager.getPlaceholderRes());

        showDefault = ta.getBoolean(Styleable.SHOW_DEFAULT, true);
        // XML width and height are read as dp and stored as pixels.
        width = AndroidUtils.dpToPx(context, ta.getInt(Styleable.WIDTH, 0));
        height = AndroidUtils.dpToPx(context, ta.getInt(Styleable.HEIGHT, 0));
        cacheEnabled = ta.getBoolean(Styleable.CACHE_ENABLED, true);
        boxEnabled = ta.getBoolean(Styleable.BOX_ENABLED, false);
        ta.getBoolean(Styleable.ANIMATED, true);
        colorBackground = ta.getBoolean(Styleable.COLOR_BACKGROUND, false);
        painterScaleType = scaleTypeAt(ta.getInt(Styleable.SCALE_TYPE, -1));
        painterShapeType = shapeTypeAt(ta.getInt(Styleable.SHAPE_TYPE, -1));
        // The TypedArray goes back to the system here and must not be read after this line.
        ta.recycle();
    }

    /**
     * Passes null as the default drawable, so the placeholder falls back to defaultDrawableId.
     */
    public void load(String url) {
        loadImageWithDefault(url, null);
    }

    /**
     * Replaces defaultDrawable, even with null, before the request is built.
     */
    public void loadImageWithDefault(final String url, @Nullable Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        loadImage(url);
    }

    /**
     * Clears the image and cancels the request but keeps imageUrl. reset also sets defaultDrawable
     * to null, so the later resumeLoad uses defaultDrawableId as the placeholder.
     */
    @CallSuper
    public void pauseLoad() {
        if (!TextUtils.isEmpty(imageUrl)) {
            reset();
        }
    }

    @CallSuper
    public void resumeLoad() {
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImageWithDefault(imageUrl, defaultDrawable);
        }
    }

    /**
     * Sets only the size sent with requests; setBox controls the layout size.
     */
    public RemoteImageView setBoxSize(int w, int h) {
        width = w;
        height = h;
        return this;
    }

    /**
     * Detaching the callback stops the dropped placeholder from holding a reference to this view.
     * cancelImage stops any request still running for the view.
     */
    public void reset() {
        this.setImageBitmap(null);
        if (null != defaultDrawable) {
            this.defaultDrawable.setCallback(null);
            this.defaultDrawable = null;
        }
        ImageManager.requireInstance().cancelImage(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            // drawing failures are ignored
        }
    }

    public RemoteImageView setArea(ImageUrlStrategy.ImageScene area) {
        this.area = area;
        return this;
    }

    public RemoteImageView setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
        return this;
    }

    public RemoteImageView setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
        return this;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
    }

    /**
     * Resizes the layout to a box whose sides come from the drawable's aspect ratio, clamped to
     * 0.4..0.75. Portrait uses the long side as height: a 300x600 image gives ratio 0.5, so height
     * = boxLongSide and width = 0.5 × boxLongSide. Otherwise the short side is the width: 800x200
     * gives 0.25, clamped to 0.4, so height = 0.4 × boxShortSide; a square gives 0.75.
     */
    public void setBox(@Nullable Drawable drawable) {

        if (boxEnabled && drawable != null && !(drawable instanceof NinePatchDrawable)) {
            // Fixed box size
            if (boxLongSide <= 0) {
                boxLongSide = getResources().getDimensionPixelSize(Dimens.BOX_LONG_SIDE);
            }
            if (boxShortSide <= 0) {
                boxShortSide = getResources().getDimensionPixelSize(Dimens.BOX_SHORT_SIDE);
            }
            int width = 0, height = 0;
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            int heightPic = drawable.getIntrinsicHeight();
            int widthPic = drawable.getIntrinsicWidth();

            if (heightPic > widthPic) {
                height = boxLongSide;
                width = (int) (Math.max(Math.min(1.0F * widthPic / heightPic, 0.75F), 0.4F) * height);
            } else {
                width = boxShortSide;
                height = (int) (Math.max(Math.min(1.0F * heightPic / widthPic, 0.75F), 0.4F) * width);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            // Calls super to skip this class's override, so defaultScaleType keeps its value.
            super.setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public void setColorBackground(boolean colorBackground) {
        this.colorBackground = colorBackground;
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }

    /**
     * A nine-patch is stretched with FIT_XY; any other non-null drawable gets defaultScaleType
     * back, so a scale type left by a box or nine-patch does not carry over. setBox runs after the
     * drawable is set, and any exception from either call is printed instead of thrown.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof NinePatchDrawable) {
                super.setScaleType(ScaleType.FIT_XY);
            } else if (defaultScaleType != null) {
                super.setScaleType(defaultScaleType);
            }
        }
        try {
            super.setImageDrawable(drawable);
            setBox(drawable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setPainterImageScaleType(PainterScaleType scaleType) {
        this.painterScaleType = scaleType;
    }

    public void setPainterImageShapeType(PainterShapeType shape) {
        this.painterShapeType = shape;
    }

    /**
     * Records the type as defaultScaleType, so the next setImageDrawable restores it.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        this.defaultScaleType = scaleType;
    }
}
