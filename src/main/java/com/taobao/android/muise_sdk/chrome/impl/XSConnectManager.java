/*
 * Owns at most one debug-server connection and turns plugin traffic into JSON frames that carry
 * type, msgId, pluginId, method and params. run opens the link on the calling thread. onConnect
 * flushes queued sticky frames, onServerMsg routes replies to stored callbacks and everything else
 * to XSDebugImpl.onServerMessage, and onDisconnect clears the link. The link and the sticky pool
 * change only under this object's monitor, while the volatile mConnected is read without the lock
 * for a first check.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import android.app.Application;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.chrome.XSMsgCallback;
import com.taobao.android.muise_sdk.chrome.XSPluginInfo;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.LinkedList;

import static com.taobao.android.muise_sdk.chrome.XSDebugger.LOG_TAG;

public class XSConnectManager {

  private final static boolean VERBOSE = false;

  /**
   * Maps an outgoing msgId to the sending plugin's id and its callback; the entry is removed when
   * the matching reply arrives.
   */
  private SparseArray<Pair<Integer, XSMsgCallback>> mCallbacks = new SparseArray<>();
  private XSConnect mCurrentConnect;
  private volatile boolean mConnected;
  private final XSDebugImpl mXSDebug;
  private final Application mContext;
  private int mMsgId = 0;
  /**
   * Serialized sticky frames waiting for a connection; onConnect flushes them in insertion order.
   */
  private LinkedList<String> mStickyMsgPool = new LinkedList<>();

  public XSConnectManager(XSDebugImpl xsDebug, Application ctx) {
    mXSDebug = xsDebug;
    mContext = ctx;
  }

  @AnyThread
  public void registerPlugin(XSPluginInfo pluginInfo) {
  }

  @AnyThread
  public void unregisterPlugin(int id) {
  }

  @AnyThread
  synchronized private int makeMsgId() {
    // Ids start at 0 and rise by one per call, including calls whose frame is never sent; past
    // Integer.MAX_VALUE the int wraps to negative.
    return mMsgId++;
  }

  private int sendMsgInternal(int id, String method, JSONObject params) {
    return sendMsgInternal(id, method, params, false);
  }

  @AnyThread
  private int sendRawInternal(int id, String type, @Nullable String method, @Nullable JSONObject params, boolean sticky) {
    if (!isConnect() && !sticky) {
      String msg = "Can't send msg not sticky while not connected:" + method;

      // A fresh id is still used up and returned, although nothing is sent or queued.
      return makeMsgId();
    }

    int msgId = makeMsgId();
    JSONObject msg = new JSONObject();
    msg.put("type", type);
    msg.put("msgId", msgId);
    msg.put("pluginId", id);
    if (method != null) {
      msg.put("method", method);
    }
    if (params != null) {
      msg.put("params", params);
    }

    // The frame is serialized outside the lock, so only the state check and the send or enqueue
    // are locked.
    String string = msg.toJSONString();
    synchronized (XSConnectManager.this) {
      // Connection state is checked again under the lock because it may have closed after the
      // first check; a sticky message sent while disconnected is added to mStickyMsgPool.
      if (isConnect()) {
        mCurrentConnect.send(string);
      } else if (sticky) {
        mStickyMsgPool.add(string);
      }
      return msgId;
    }
  }

  public synchronized void disconnectAll() {
    if (mCurrentConnect != null) {
      // The connected flag and the link are cleared right after close, without waiting for
      // onClose.
      mCurrentConnect.close();
      mConnected = false;
      mCurrentConnect = null;
    }
  }

  public boolean isConnect() {
    return mConnected;
  }

  public synchronized void onConnect() {
    mConnected = true;
    mXSDebug.onConnect();

    // Frames go out in the order they were queued, and the lock keeps new sticky sends from being
    // added during the flush.
    for (String stickyMsg : mStickyMsgPool) {
      mCurrentConnect.send(stickyMsg);
    }
    mStickyMsgPool.clear();
  }

  public synchronized void onDisconnect() {
    mConnected = false;
    mXSDebug.onDisconnect();
    mCurrentConnect = null;
  }

  public synchronized void onServerMsg(@NonNull String msg) {
    try {
      JSONObject msgData = JSON.parseObject(msg);
      // A frame without a msgId fails unboxing here; like a frame that is not JSON, it is logged
      // by the catch below and dropped.
      int msgId = msgData.getInteger("msgId");
      // A reply to a message sent with a callback echoes its msgId, as replyMsg does; it goes to
      // that callback once and is not dispatched as a server message.
      if ("reply".equals(msgData.getString("type"))) {
        Pair<Integer, XSMsgCallback> callback = mCallbacks.get(msgId);
        if (callback != null) {
          // Removed before the callback runs, so a repeated reply with the same id is ignored.
          mCallbacks.remove(msgId);
          mXSDebug.onReply(callback.first, callback.second, msgData.getJSONObject("result"));
        }
        return;
      }
      String method = msgData.getString("method");
      JSONObject params = msgData.getJSONObject("params");

      // Dispatch server msg
      if (params == null) {
        // Handlers always receive a non-null params object, which is empty when the server sent
        // none.
        params = new JSONObject();
      }
      mXSDebug.onServerMessage(msgId, method, params);
    } catch (Exception e) {
      Log.e(LOG_TAG, "Parse msg error", e);
    }
  }

  public void replyMsg(int msgId, JSONObject result) {
    // Replies made while disconnected are dropped, not queued, and the check repeats under the
    // lock.
    if (!isConnect()) {
      return;
    }

    JSONObject msg = new JSONObject();
    msg.put("type", "reply");
    msg.put("msgId", msgId);
    msg.put("result", result);

    String string = msg.toJSONString();
    synchronized (XSConnectManager.this) {
      if (!isConnect()) {
        return;
      }
      mCurrentConnect.send(string);
    }
  }

  public void run(String serverUri) {
    XSConnect connect;
    synchronized (XSConnectManager.this) {
      // Refuses a second link while one is connected or still opening.
      if (isConnect()) {
        Log.e(LOG_TAG, "Duplicated connection");
        return;
      }
      if (mCurrentConnect != null) {
        Log.e(LOG_TAG, "Duplicated connection");
        return;
      }

      try {
        connect = mCurrentConnect = new XSConnect(serverUri, this);
      } catch (Exception e) {
        String msg = "Debugger连接失败, server可能不可用";
        MUSLog.makeToast(msg);
        Log.e(LOG_TAG, "Create debug connection error", e);
        return;
      }
    }

    // Called after the lock is released, because the connection's callbacks synchronize on this
    // manager.
    connect.run();
  }

  @AnyThread
  public void sendMsg(XSPluginInfo pluginInfo, String method, JSONObject params) {
    if (!isConnect()) {
      return;
    }
    sendMsgInternal(pluginInfo.getId(), method, params);
  }

  @AnyThread
  public void sendMsgSticky(XSPluginInfo pluginInfo, String method, JSONObject params) {
    // Unlike sendMsg, this works while disconnected: the frame is queued and sent once onConnect
    // runs.
    sendMsgInternal(pluginInfo.getId(), method, params, true);
  }

  @AnyThread
  public synchronized void sendMsgWithCallback(XSPluginInfo pluginInfo,
                                               String method,
                                               JSONObject params,
                                               XSMsgCallback callback) {
    // The whole method holds the lock, which onServerMsg also needs, so a reply cannot be
    // processed before its callback is stored.
    if (!isConnect()) {
      return;
    }

    int msgId = sendMsgInternal(pluginInfo.getId(), method, params);
    mCallbacks.put(msgId, Pair.create(pluginInfo.getId(), callback));
  }

  private int sendMsgInternal(int id, String method, JSONObject params, boolean sticky) {
    return sendRawInternal(id, "message", method, params, sticky);
  }
}
