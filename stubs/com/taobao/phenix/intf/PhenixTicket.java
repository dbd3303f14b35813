// Stand-in for the Phenix image request ticket (com.taobao.phenix.intf.PhenixTicket).
package com.taobao.phenix.intf;

import com.alibaba.aliexpress.painter.cache.ImageCacheable;

import app.image.base.ImageManager;

public class PhenixTicket {
    private final String mUrl;
    private volatile boolean mCancelled;
    private volatile boolean mDone;
    private ImageCacheable<?> mTarget;

    PhenixTicket(String url) {
        mUrl = url;
    }

    void setTarget(ImageCacheable<?> target) {
        mTarget = target;
    }

    void done() {
        mDone = true;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isDone() {
        return mDone;
    }

    public void setDone(boolean done) {
        mDone = done;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean cancel() {
        if (mDone || mCancelled) {
            return false;
        }
        mCancelled = true;
        if (mTarget != null) {
            ImageManager.requireInstance().cancel(mTarget);
        }
        return true;
    }
}
