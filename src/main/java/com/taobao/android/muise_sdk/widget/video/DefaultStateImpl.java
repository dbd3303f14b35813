package com.taobao.android.muise_sdk.widget.video;

import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.ui.UINode;

/**
 * Follows the node's native states: the list's video status plays or stops the player, and the
 * node coming into view starts an autoplay video.
 */
public class DefaultStateImpl implements MUSInstance.OnNativeStateChangeListener {
    private final UINode mNode;
    private final VideoSpec.EventState mState;

    public DefaultStateImpl(UINode node, VideoSpec.EventState state) {
        mNode = node;
        mState = state;
    }

    /**
     * Only these two state names are acted on; any other name is ignored. value is passed on
     * unchecked.
     */
    @Override
    public void onNativeStateChange(String name, String value) {
        if (VideoSpec.VIDEO_STATUS.equals(name)) {
            VideoSpec.tryControlByListByState(mNode, value, mState);
        } else if (VideoSpec.VISIBILITY_STATUS.equals(name)) {
            VideoSpec.tryAutoPlayByState(mNode, value);
        }
    }
}
