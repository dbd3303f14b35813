// Stand-in for the muise engine's safe runnable (com.taobao.android.muise_sdk.util.RunnableEx): a
// failure of safeRun is logged, not thrown.
package com.taobao.android.muise_sdk.util;

public abstract class RunnableEx implements Runnable {
    private String mTag;

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            MUSLog.e("RunnableEx" + (mTag == null ? "" : ":" + mTag), e);
        }
    }

    public abstract void safeRun() throws Exception;
}
