/*
 * Renders an HTML string into a TextView and supplies its inline images from two bitmap caches
 * keyed by image source. When an image is not cached, setHtml's parse asks the external image
 * loader for it and shows no drawable for now. When the loader answers, the bitmap is stored as a
 * raw image and the HTML is parsed again, so the image getter finds it, scales it to the
 * placeholder width with vertical padding, and caches the result. requestId ties each load to the
 * HTML that started it, so answers for replaced HTML are dropped. htmlHandler is told after every
 * re-render.
 */
package com.alibaba.global.payment.ui.widgets;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.state.AppContextHolder;
import app.bridge.BitmapCallback;
import app.bridge.ImageLoaderHolder;
import app.payment.request.DisplayUtils;
import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class HtmlImageTextContainer extends FrameLayout {
    public String html;
    /**
     * Loaded but not yet scaled bitmaps; an entry is removed once its scaled copy exists or the
     * bitmap turns out unusable.
     */
    public Map<String, Bitmap> rawImages;
    /**
     * Scaled, padded bitmaps ready to become drawables; a recycled entry is dropped and rebuilt on
     * the next lookup.
     */
    public Map<String, Bitmap> scaledImages;
    public HtmlHandler htmlHandler;
    public View placeholderView;
    public TextView htmlTextView;
    /**
     * Token of the current HTML; replaced on every real content change so that load callbacks
     * started earlier see a mismatch and return.
     */
    public String requestId;

    public HtmlImageTextContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlImageTextContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.htmlImageTextLayout, this, true);
        placeholderView = findViewById(ViewIds.placeholderView);
        htmlTextView = findViewById(ViewIds.htmlTextView);
        rawImages = new HashMap<>(1);
        scaledImages = new HashMap<>(1);
        requestId = UUID.randomUUID().toString();
    }

    public void setHtml(String html) {
        // Identical HTML returns early, so the caches and any pending loads are kept and nothing
        // is re-parsed.
        if (TextUtils.equals(this.html, html)) return;
        this.html = html;
        requestId = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(html)) {
            htmlTextView.setVisibility(GONE);
            htmlTextView.setText(null);
        } else {
            htmlTextView.setVisibility(VISIBLE);
            // Parsing calls imageGetter once per image tag, which may start loads that later
            // re-run this same parse.
            htmlTextView.setText(Html.fromHtml(html, imageGetter, null));
        }
        if (htmlHandler != null) {
            htmlHandler.onHtmlUpdated(htmlTextView);
        }
    }

    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(final String source) {
            Bitmap rawBitmap = rawImages.get(source);
            Bitmap bitmap = scaledImages.get(source);

            // A missing or recycled scaled bitmap falls through to building one from the raw
            // bitmap, or to loading the source.
            if (bitmap == null || bitmap.isRecycled()) {
                scaledImages.remove(source);
                bitmap = null;
                if (rawBitmap != null && !rawBitmap.isRecycled() && rawBitmap.getWidth() > 0 && rawBitmap.getHeight() > 0) {
                    // Runs at most twice; the second pass only happens if the first ran out of
                    // memory and asked the application to free memory.
                    for (int i = 0; i< 2 && bitmap == null; i++) {
                        try {
                            // Uses 95% of the placeholder's width; before layout the width is 0,
                            // so the raw bitmap's own width is used instead.
                            int width = (int) (placeholderView.getWidth() * 0.95F);
                            if (width == 0) {
                                width = rawBitmap.getWidth();
                            }
                            // Keeps the aspect ratio and rounds. Example: placeholder 400px gives
                            // width 380; a raw 200x100 image gives 100*380/200 + 0.5 = 190; with
                            // 18dp as 36px at density 2, the final height is 190 + 72 = 262.
                            int height = (int) (1.0 * rawBitmap.getHeight() * width / rawBitmap.getWidth() + 0.5);
                            int paddingTopDp = 18;
                            int paddingTopPx = DisplayUtils.dp2px(getContext(), paddingTopDp);
                            height += paddingTopPx * 2;
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            // Alpha 0 makes the padding bands transparent.
                            canvas.drawARGB(0, 255,255,255);
                            // Draws the raw image between the top and bottom padding bands,
                            // stretched to fill the full width.
                            canvas.drawBitmap(rawBitmap, null, new Rect(0, paddingTopPx, width, height - paddingTopPx), null);
                            scaledImages.put(source, bitmap);
                            // The raw copy is no longer needed once the scaled one is cached.
                            rawImages.remove(source);
                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            if (AppContextHolder.context != null && (AppContextHolder.context instanceof  Application)) {
                                ((Application) AppContextHolder.context).onLowMemory();
                            }
                        }
                    }
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        return drawable;
                    }
                    return null;
                } else {
                    // An unusable raw bitmap (recycled or zero-sized) is discarded, and the code
                    // below requests the source again.
                    if (rawBitmap != null) {
                        rawImages.remove(source);
                    }
                }

                if (ImageLoaderHolder.imageLoader != null) {
                    // Captured so the callback can tell whether setHtml has replaced the HTML
                    // since this load began.
                    final String startRequestId = requestId;
                    ImageLoaderHolder.imageLoader.loadBitmap(source,new BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bmp) {
                            if (!TextUtils.equals(startRequestId, requestId)) {
                                return;
                            }
                            if (bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
                                rawImages.put(source, bmp);
                                if (!TextUtils.isEmpty(html)) {
                                    // Re-parsing makes imageGetter find the new raw bitmap and
                                    // scale it.
                                    htmlTextView.setText(Html.fromHtml(html, imageGetter, null));
                                }
                                if (htmlHandler != null) {
                                    htmlHandler.onHtmlUpdated(htmlTextView);
                                }
                            } else {
                                rawImages.remove(source);
                            }
                        }
                    });
                }
            } else {
                Drawable drawable = new BitmapDrawable(bitmap);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                return drawable;
            }
            return null;
        }
    };

    public interface HtmlHandler {
        void onHtmlUpdated(TextView view);
    }

    public void setHtmlHandler(HtmlHandler htmlHandler) {
        this.htmlHandler = htmlHandler;
    }

}
