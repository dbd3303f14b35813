/*
 * Writes animated opacity values onto a node and reads its current opacity as the default start
 * value.
 */
package com.taobao.android.muise_sdk.module.animation;

import com.taobao.android.muise_sdk.ui.UINode;

public class OpacityAnimationFunc extends BaseAnimationFunc {

    public OpacityAnimationFunc(UINode node) {
        super(node);
    }

    @Override
    public void onAnimationUpdate(UINode uiNode, float value) {
        // Values outside 0 to 1 are dropped, not clamped, so the node keeps its last in-range
        // opacity.
        if (!(value < 0) && !(value > 1)) {
            uiNode.setOpacity(value);
        }
    }

    @Override
    public float onGetDefaultFromValue(UINode uiNode) {
        return uiNode.getNodeInfo().getOpacity();
    }

    @Override
    public String onGetAnimationType() {
        return AnimConstants.AnimationType.TYPE_OPACITY;
    }
}
