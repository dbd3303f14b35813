/*
 * Default handler created by MUSDevtoolAgent; it forwards each call to whatever handler is in the
 * static LISTENER and reports not connected when none is set.
 */
package com.taobao.android.muise_sdk.devtool;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MUSDevtoolPlugin implements MUSDevtoolHandler, Serializable {

    public volatile static MUSDevtoolHandler LISTENER = null;

    @Override
    public void handleDebugMessage(String param0, String param1) {
        // The volatile field is read once, so the null check and the call use the same listener.
        MUSDevtoolHandler listener = LISTENER;
        if(listener != null)
            listener.handleDebugMessage(param0, param1);
    }

    @Override
    public boolean isConnected() {
        MUSDevtoolHandler listener = LISTENER;
        if(listener != null)
            return listener.isConnected();
        return false;
    }
}
