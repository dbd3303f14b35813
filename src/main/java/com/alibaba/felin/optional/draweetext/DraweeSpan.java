package com.alibaba.felin.optional.draweetext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.alibaba.aliexpress.painter.image.request.RequestParams;

import app.image.base.BaseTask;
import app.image.base.ImageManager;

/**
 * An image inside text, loaded from a url at a fixed size. Until the picture arrives (or when it
 * fails) a transparent box of that size keeps its place. attach(view) attaches it to the text view
 * that shows it and starts the load; detach() detaches it.
 */
public class DraweeSpan extends DynamicDrawableSpan {

    public final String url;
    public final int width;
    public final int height;
    public Drawable drawable;
    public View attachedView;

    public DraweeSpan(String url, int width, int height) {
        super(ALIGN_BASELINE);
        this.url = url;
        this.width = width;
        this.height = height;
        this.drawable = placeholder();
    }

    private Drawable placeholder() {
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        d.setBounds(0, 0, width, height);
        return d;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    /** Attaches the span to the view that draws it and loads the picture. */
    public void attach(final View view) {
        attachedView = view;
        ImageManager manager = ImageManager.instance;
        if (manager == null || url == null) {
            return;
        }
        BaseTask<Drawable> task = new BaseTask<Drawable>() {
            @Override
            public void setResource(Drawable resource) {
                if (resource != null && attachedView == view) {
                    resource.setBounds(0, 0, width, height);
                    drawable = resource;
                    view.invalidate();
                }
            }
        };
        task.context = view.getContext();
        manager.display(task, RequestParams.create().setUrl(url));
    }

    /** Detaches the span from its view; a picture that arrives later is not shown. */
    public void detach() {
        attachedView = null;
    }
}
