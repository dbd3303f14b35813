// Stand-in for the WebSocket library's server handshake (com.taobao.android.muise_sdk.jws.handshake.ServerHandshake).
package com.taobao.android.muise_sdk.jws.handshake;

public interface ServerHandshake {
    short getHttpStatus();

    String getHttpStatusMessage();
}
