// Stand-in for the muise devtools handler contract (com.taobao.android.muise_sdk.devtool.MUSDevtoolHandler).
package com.taobao.android.muise_sdk.devtool;

public interface MUSDevtoolHandler {
    void handleDebugMessage(String method, String message);

    boolean isConnected();
}
