/*
 * Connects one plugin to the connection manager. Each send call is handed to the debug object's
 * background runner, which then passes it to the manager together with the plugin's info. Callers
 * therefore return before the message is sent. Only the connection check runs directly on the
 * caller's thread.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.chrome.XSMsgCallback;
import com.taobao.android.muise_sdk.chrome.XSServer;
import com.taobao.android.muise_sdk.util.RunnableEx;

public class XSServerImpl implements XSServer {
    private final XSDebugImpl mXsDebug;
    private final AbsXSPlugin mPlugin;
    private final XSConnectManager mConnectManager;
    private final int mCacheSize;

    public XSServerImpl(XSDebugImpl xsDebug, AbsXSPlugin plugin, XSConnectManager mConnectManager) {
        this.mXsDebug = xsDebug;
        this.mPlugin = plugin;
        this.mConnectManager = mConnectManager;
        this.mCacheSize = plugin.getStickyMsgCacheSize();
    }

    @Override
    public boolean isConnected() {
        return this.mConnectManager.isConnect();
    }

    @Override
    public void sendMsg(final String method, final JSONObject params) {
        this.mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                // The plugin's info is read on the background thread when the task runs, not when
                // sendMsg was called.
                mConnectManager.sendMsg(mPlugin.getInfo(), method, params);
            }
        });
    }

    @Override
    public void sendMsgSticky(final String method, final JSONObject params) {
        this.mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                mConnectManager.sendMsgSticky(mPlugin.getInfo(), method, params);
            }
        });
    }

    @Override
    public void sendMsgWithCallback(final String method, final JSONObject params, final XSMsgCallback cb) {
        this.mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                // The callback is passed through unchanged, so when and on which thread it fires
                // depends on the connection manager.
                mConnectManager.sendMsgWithCallback(mPlugin.getInfo(), method, params, cb);
            }
        });
    }
}
