// Stand-in for the Phenix success event (com.taobao.phenix.intf.event.SuccPhenixEvent).
package com.taobao.phenix.intf.event;

import android.graphics.drawable.Drawable;

public class SuccPhenixEvent {
    private final String mUrl;
    private final Drawable mDrawable;

    public SuccPhenixEvent(String url, Drawable drawable) {
        mUrl = url;
        mDrawable = drawable;
    }

    public String getUrl() {
        return mUrl;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
