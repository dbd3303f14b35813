package com.taobao.android.muise_sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Writes down what an instance reports, in order. */
public class RecordingRenderListener implements IMUSRenderListener {
    /**
     * A copy-on-write list, because callbacks can be added while a test reads the list inside
     * await.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        events.add("prepare");
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        events.add("render");
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int code, String msg, boolean fatal) {
        // Only the code is recorded; message and fatal flag are dropped, so tests compare codes
        // alone.
        events.add("renderFailed:" + code);
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        events.add("refresh");
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int code, String msg, boolean fatal) {
        events.add("refreshFailed:" + code);
    }

    @Override
    public void onJSException(MUSInstance instance, int code, String msg) {
        events.add("js:" + code);
    }

    @Override
    public void onFatalException(MUSInstance instance, int code, String msg) {
        events.add("fatal:" + code);
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        // Destroy is the one callback that receives a MUSDKInstance.
        events.add("destroyed");
    }

    @Override
    public void onForeground(MUSInstance instance) {
        events.add("foreground");
    }
}
