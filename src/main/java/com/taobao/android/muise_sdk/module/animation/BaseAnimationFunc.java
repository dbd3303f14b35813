/*
 * Base for the per-property value writers. Subclasses name their type, read a node's current value
 * as the default start and apply each animated value; updateAnimation always targets the node
 * given to the constructor.
 */
package com.taobao.android.muise_sdk.module.animation;

import com.taobao.android.muise_sdk.ui.UINode;

public abstract class BaseAnimationFunc {
    private UINode node;

    public BaseAnimationFunc(UINode node) {
        this.node = node;
    }


    public String getAnimationType() {
        return onGetAnimationType();
    }

    public float getDefaultFromValue(UINode node) {
        return onGetDefaultFromValue(node);
    }

    public void updateAnimation(float value) {
        onAnimationUpdate(node, value);
    }


    public abstract void onAnimationUpdate(UINode uiNode, float value);

    public abstract float onGetDefaultFromValue(UINode uiNode);

    public abstract String onGetAnimationType();

}
