/*
 * Ties an event name and a UI node to an SDK instance, so that firing forwards to the instance's
 * fireEventOnNode with the node's id and an optional JSON detail.
 */
package com.taobao.android.muise_sdk.event;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;

public class BaseEventHandler {
    @NonNull
    private MUSDKInstance instance;

    @NonNull
    private String eventName;

    /**
     * Public and not final, so the node can be swapped after construction; the next fire uses
     * whichever node is set at that moment.
     */
    @NonNull
    public UINode node;

    public BaseEventHandler(@NonNull MUSDKInstance instance, @NonNull String eventName, @NonNull UINode node) {
        this.instance = instance;
        this.eventName = eventName;
        this.node = node;
    }

    public void fireEvent() {
        fireEvent(null);
    }

    public Context getContext() {
        return this.instance.getUIContext();
    }

    public void fireEvent(JSONObject detail) {
        instance.fireEventOnNode(node.getNodeId(), this.eventName, detail);
    }
}
