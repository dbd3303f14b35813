// Stand-in for the WebSocket client library bundled with the muise devtools
// (com.taobao.android.muise_sdk.jws.client.WebSocketClient). The debug server can't be reached
// from here: connecting reports an error and a close, and nothing is sent.
package com.taobao.android.muise_sdk.jws.client;

import com.taobao.android.muise_sdk.jws.drafts.Draft_6455;
import com.taobao.android.muise_sdk.jws.handshake.ServerHandshake;

import java.net.InetSocketAddress;
import java.net.URI;

public abstract class WebSocketClient implements Runnable {
    private final URI mUri;
    private volatile boolean mOpen;

    public WebSocketClient(URI serverUri, Draft_6455 draft) {
        mUri = serverUri;
    }

    public abstract void onOpen(ServerHandshake handshakedata);

    public abstract void onMessage(String message);

    public abstract void onClose(int code, String reason, boolean remote);

    public abstract void onError(Exception ex);

    /**
     * Unlike the library, which connects on its own thread, this calls onError and onClose before
     * returning.
     */
    public void connect() {
        run();
    }

    @Override
    public void run() {
        onError(new java.io.IOException("debug server not reachable: " + mUri));
        onClose(1006, "not reachable", false);
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void send(String text) {
        if (!mOpen) {
            throw new IllegalStateException("not open");
        }
    }

    public void close() {
        mOpen = false;
    }

    public InetSocketAddress getRemoteSocketAddress() {
        return mUri == null ? null : InetSocketAddress.createUnresolved(String.valueOf(mUri.getHost()), mUri.getPort());
    }
}
