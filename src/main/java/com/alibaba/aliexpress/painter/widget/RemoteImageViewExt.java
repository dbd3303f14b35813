/*
 * RemoteImageView subclass with only the XML-inflation constructor; its setImageDrawable just
 * calls the parent, so the two views behave the same.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class RemoteImageViewExt extends RemoteImageView {

    public RemoteImageViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
