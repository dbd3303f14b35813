/*
 * Base for a debugger plugin whose lifecycle is driven from outside. create stores the scope and
 * keeps the XSPluginInfo that onCreate returns. The dispatch methods forward connect, disconnect
 * and message events, while destroy and notified call straight through. The server is injected
 * with setServer and stays null until then, and subclasses supply all behaviour through the
 * abstract hooks.
 */
package com.taobao.android.muise_sdk.chrome;

import com.taobao.android.muise_sdk.chrome.impl.XSServerImpl;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.Map;

import static com.taobao.android.muise_sdk.chrome.XSDebugger.LOG_TAG;

public abstract class AbsXSPlugin {
  private XSPluginInfo mInfo;
  private Object mScope;
  private XSServerImpl mServer;

  public abstract int getStickyMsgCacheSize();

  public abstract boolean isMainThread();

  public abstract void onConnect();

  public abstract XSPluginInfo onCreate(Object scope, Map<String, Object> params);

  public abstract void onDestroy();

  public abstract void onDisconnect();

  public abstract void onMessage(XSMessage message);

  public abstract void onNotified(String type, String method, Map<String, Object> params);

  public abstract String[] registerMethod();

  public final XSPluginInfo create(Object scope, Map<String, Object> params) {
    this.mScope = scope;
    // The value returned by onCreate, possibly null, is what getInfo returns later.
    return mInfo = onCreate(scope, params);
  }

  public final void destroy() {
    onDestroy();
  }

  public final void dispatchConnect() {
    // Anything thrown by onConnect is logged under the debugger tag and is not rethrown to the
    // caller.
    try {
      onConnect();
    } catch (Throwable e) {
      MUSLog.e(LOG_TAG, "dispatchConnect error", e);
    }
  }

  public final void dispatchDisconnect() {
    try {
      onDisconnect();
    } catch (Exception e) {
      MUSLog.e(LOG_TAG, "dispatchDisconnect error", e);
    }
  }

  public final void dispatchMessage(XSMessage message) {
    try {
      onMessage(message);
    } catch (Throwable e) {
      MUSLog.e(LOG_TAG, "dispatchMessage error", e);
    }
  }

  public final void notified(String type, String method, Map<String, Object> params) {
    // There is no try block here, so exceptions from onNotified reach the caller.
    onNotified(type, method, params);
  }

  public XSPluginInfo getInfo() {
    return mInfo;
  }

  public final XSServer getServer() {
    return mServer;
  }

  public <T> T getScope() {
    // This cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
    // assignment, not here.
    return (T) mScope;
  }

  public final void setServer(XSServerImpl server) {
    mServer = server;
  }

}
