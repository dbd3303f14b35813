package com.bralelix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.alibaba.aliexpress.painter.widget.RemoteImageViewExt;

/**
 * A remote image with a foreground drawable laid over it (e.g. to dim an unavailable product).
 * load(url) loads the picture; setForeground(resId) sets the overlay from a drawable resource.
 */
public class ForegroundRemoteImageView extends RemoteImageViewExt {

    public ForegroundRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForeground(int resId) {
        setForeground(ContextCompat.getDrawable(getContext(), resId));
    }
}
