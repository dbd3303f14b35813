/*
 * WebSocket client for the debug server, using the RFC 6455 draft with per-message deflate, that
 * forwards its lifecycle to an XSConnectManager. Opening calls onConnect, each text frame goes to
 * onServerMsg, and closing from either side calls onDisconnect.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import android.util.Log;

import com.taobao.android.muise_sdk.jws.client.WebSocketClient;
import com.taobao.android.muise_sdk.jws.drafts.Draft_6455;
import com.taobao.android.muise_sdk.jws.extensions.permessage_deflate.PerMessageDeflateExtension;
import com.taobao.android.muise_sdk.jws.handshake.ServerHandshake;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.net.URI;

import static com.taobao.android.muise_sdk.chrome.XSDebugger.LOG_TAG;

public class XSConnect extends WebSocketClient {

  private final static boolean VERBOSE = false;

  private final XSConnectManager mConnectManager;

  public XSConnect(String serverUri, XSConnectManager connectManager) {
    // URI.create throws IllegalArgumentException on a malformed address; XSConnectManager.run
    // catches that when it builds this object.
    super(URI.create(serverUri), new Draft_6455(new PerMessageDeflateExtension()));
    String msg = "debug server Connecting: " + serverUri;
    mConnectManager = connectManager;
  }

  @Override
  public void onClose(int code, String reason, boolean remote) {
    String msg = "debug server close: " + getRemoteSocketAddress() + ", reason: " + reason
        + ", close by: " + (remote ? "remote" : "local");
    // The user sees a toast before the manager is told the link is down.
    MUSLog.makeToast("Debug Link Closed, reason: " + reason);
    mConnectManager.onDisconnect();
  }

  @Override
  public void onError(Exception ex) {
    // Errors are only logged here; the manager's state changes come from onClose.
    Log.e(LOG_TAG, "debug server error: ", ex);
  }

  @Override
  public void onMessage(String message) {
    mConnectManager.onServerMsg(message);
  }

  @Override
  public void onOpen(ServerHandshake handshakedata) {
    String msg = "debug server connected: " + getRemoteSocketAddress();
    MUSLog.makeToast("Debug Link Succ");
    mConnectManager.onConnect();
  }
}
