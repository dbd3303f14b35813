// Stand-in for the Phenix success event (com.taobao.phenix.intf.event.SuccPhenixEvent).
package com.taobao.phenix.intf.event;

import android.graphics.drawable.Drawable;

import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent {
    private final String mUrl;
    private final Drawable mDrawable;
    private PhenixTicket mTicket;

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

    public SuccPhenixEvent(String url, Drawable drawable, PhenixTicket ticket) {
        this(url, drawable);
        mTicket = ticket;
    }

    public PhenixTicket getTicket() {
        return mTicket;
    }

    /** The stand-in delivers only final images. */
    public boolean isIntermediate() {
        return false;
    }
}
