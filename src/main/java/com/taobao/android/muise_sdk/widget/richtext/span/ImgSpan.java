/*
 * Provides an inline image span that reserves the image width plus both margins across, and the
 * image height above the baseline. It draws its DrawableProxy centered vertically within the line.
 * As an image target, it exposes src, size and a tag to the loader, and setImage places the loaded
 * drawable into the proxy, which then asks for a redraw.
 */
package com.taobao.android.muise_sdk.widget.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.widget.richtext.node.DrawableProxy;

public class ImgSpan extends ImageSpan implements IMUSImageAdapter.ImageTarget {
    private String src;
    private int width;
    private int height;
    private int marginLeft;
    private int marginRight;
    private Object tag;

    public ImgSpan(int width, int height, int marginLeft, int marginRight, String src) {
        // The alignment passed here does not affect the overridden draw, which centers the image
        // itself.
        super(new DrawableProxy(width, height, marginLeft, marginRight), ALIGN_BASELINE);
        this.width = width;
        this.height = height;
        this.src = src;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        // The bounds span the full width including margins, and draw uses their height for
        // centering.
        getDrawable().setBounds(0, 0, width + marginLeft + marginRight, height);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        // center the drawable vertically within the line
        int transY = (bottom - top) / 2 - (b.getBounds().height()) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        // The translation is undone so that later drawing on the shared canvas is not shifted.
        canvas.translate(-x, -transY);
    }

    /**
     * This returns the loaded drawable held by the proxy, or null before setImage.
     */
    @Nullable
    public Drawable getContent() {
        return ((DrawableProxy) getDrawable()).getImage();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The line is made to reserve height above the baseline and nothing below it. For width 40
        // with margins 4 and 6, the returned advance is 50.
        if (fm != null) {
            fm.ascent = -height;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return width + marginLeft + marginRight;
    }

    public String getSrc() {
        return src;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void loadImageFail() {

    }

    @Override
    public void setImage(Drawable drawable) {
        ((DrawableProxy) getDrawable()).setImage(drawable);
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }
}
