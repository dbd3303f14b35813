// Stand-in for the muise engine's video view (com.taobao.android.muise_sdk.widget.video.MUSVideoView):
// a frame that holds the host's player (from the video creator) and reports play, pause, stop.
package com.taobao.android.muise_sdk.widget.video;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.adapter.IMUSVideoCreator;
import com.taobao.android.muise_sdk.ui.UINode;

public class MUSVideoView extends FrameLayout {
    private IMUSVideoCalback mCallback;
    private boolean mPlaying;
    private boolean mMuted;
    private int mPosition;

    public MUSVideoView(Context context) {
        super(context);
    }

    public void mount(UINode node, MUSDKInstance instance, IMUSVideoCreator creator, IMUSVideoCalback callback,
                      int width, int height, Rect padding, boolean loop, boolean muted) {
        mCallback = callback;
        mMuted = muted;
    }

    public void unmount(MUSDKInstance instance) {
        mPlaying = false;
    }

    public void play() {
        mPlaying = true;
        if (mCallback != null) {
            mCallback.onVideoStart();
        }
    }

    public void pause() {
        mPlaying = false;
        if (mCallback != null) {
            mCallback.onVideoPause();
        }
    }

    public void stop() {
        mPlaying = false;
        if (mCallback != null) {
            mCallback.onVideoStop();
        }
    }

    public void seekTo(int position) {
        mPosition = position;
    }

    public void mute(boolean muted) {
        mMuted = muted;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
