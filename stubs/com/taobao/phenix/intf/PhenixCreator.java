// Stand-in for the Phenix image request builder (com.taobao.phenix.intf.PhenixCreator): fetch()
// loads the URL through the app's image part and tells the success or failure listener.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.aliexpress.painter.cache.ImageCacheable;
import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import app.image.base.ImageManager;

public class PhenixCreator {
    private final String mUrl;
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private IPhenixListener<FailPhenixEvent> mFailListener;
    private int mWidth;
    private int mHeight;

    PhenixCreator(String url) {
        mUrl = url;
    }

    public PhenixCreator releasableDrawable(boolean releasable) {
        return this;
    }

    public PhenixCreator scaleFromLarge(boolean scale) {
        return this;
    }

    public PhenixCreator limitSize(View view, int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        mFailListener = listener;
        return this;
    }

    public PhenixTicket fetch() {
        final PhenixTicket ticket = new PhenixTicket(mUrl);
        ImageCacheable<Drawable> target = new ImageCacheable<Drawable>() {
            @Override
            public void setResource(Drawable drawable) {
                if (ticket.isCancelled()) {
                    return;
                }
                ticket.done();
                if (drawable != null && mSuccListener != null) {
                    mSuccListener.onHappen(new SuccPhenixEvent(mUrl, drawable, ticket));
                } else if (drawable == null && mFailListener != null) {
                    mFailListener.onHappen(new FailPhenixEvent(mUrl, 404));
                }
            }

            @Override
            public Context getContext() {
                return null;
            }

            @Override
            public void onFail() {
                if (ticket.isCancelled()) {
                    return;
                }
                ticket.done();
                if (mFailListener != null) {
                    mFailListener.onHappen(new FailPhenixEvent(mUrl, 404));
                }
            }
        };
        ticket.setTarget(target);
        RequestParams params = RequestParams.create();
        params.setUrl(mUrl);
        if (mWidth > 0 && mHeight > 0) {
            params.setWidth(mWidth);
            params.setHeight(mHeight);
        }
        ImageManager.requireInstance().display(target, params);
        return ticket;
    }
}
