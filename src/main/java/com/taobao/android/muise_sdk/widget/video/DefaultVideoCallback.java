package com.taobao.android.muise_sdk.widget.video;

import com.taobao.android.muise_sdk.ui.UINode;

/**
 * Turns the player's start, pause, stop and finish into the node's script events ("play",
 * "pause", "ended"); the shared state keeps "pause" from firing twice for one stop.
 */
public class DefaultVideoCallback implements IMUSVideoCalback {
    private final UINode mNode;
    private final VideoSpec.EventState mState;

    public DefaultVideoCallback(UINode node, VideoSpec.EventState state) {
        mNode = node;
        mState = state;
    }

    @Override
    public void onVideoStart() {
        // Clearing the flag lets the next pause or stop fire "pause" again.
        mState.paused = false;
        VideoSpec.fireEvent(mNode, "play", null);
    }

    @Override
    public void onVideoPause() {
        pause();
    }

    @Override
    public void onVideoStop() {
        pause();
    }

    @Override
    public void onVideoFinish() {
        // Marked paused, so a stop after finishing fires no "pause" after "ended".
        mState.paused = true;
        VideoSpec.fireEvent(mNode, "ended", null);
    }

    private void pause() {
        // Pause and stop share the flag: a stop right after a pause fires only one "pause".
        if (!mState.paused) {
            mState.paused = true;
            VideoSpec.fireEvent(mNode, "pause", null);
        }
    }
}
