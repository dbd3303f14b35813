/*
 * Keeps debug plugins per scope object and passes messages between them and a WebSocket connection
 * manager. requirePlugin builds a plugin from the registry and indexes it three ways: by scope and
 * type name, by numeric id (used for replies) and by method name (used for server messages). Work
 * for each plugin runs on the main thread or on the private "xs-debug" background thread, as the
 * plugin chooses. connect either opens a ws URL directly in debuggable builds or does two HTTP
 * lookups to find the socket address. init must run before connect or requirePlugin, because it
 * creates the connection manager that both use.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.chrome.XSDebugger;
import com.taobao.android.muise_sdk.chrome.XSMessage;
import com.taobao.android.muise_sdk.chrome.XSMsgCallback;
import com.taobao.android.muise_sdk.chrome.XSPluginInfo;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.RunnableEx;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class XSDebugImpl implements XSDebugger.XSDebuggerInterface {
    private Application mContext;
    /**
     * Non-null while a socket session is running. The socket thread clears it when its run
     * returns, and connect and rawConnect treat it as a busy flag.
     */
    private volatile Thread mWebSocketThread;

    /**
     * Next id to give out. It only rises, inside makePlugin, which is reached only from
     * synchronized requirePlugin, so ids stay unique: the first plugin gets 0, the next 1.
     */
    private int mPluginId = 0;
    /**
     * Volatile because isConnected reads it without taking the lock.
     */
    private volatile boolean mConnected = false;
    /**
     * Scope object, then plugin type name, then (info, plugin). Lookup uses the scope's
     * equals/hashCode, and each scope holds at most one plugin per type.
     */
    private Map<Object, Map<String, Pair<XSPluginInfo, AbsXSPlugin>>> mPluginMap = new HashMap<>();
    private SparseArray<AbsXSPlugin> mIdPluginMap = new SparseArray<>();
    /**
     * A plugin appears once in the list of each method it registered. Lists that become empty stay
     * in the map.
     */
    private HashMap<String, List<AbsXSPlugin>> mMethodPluginMap = new HashMap<>();

    private XSConnectManager mConnectManager;

    private static final String LOG_TAG = "XSDebugger";

    private final HandlerThread mBgThread;
    private final Handler mBgHandler;
    private final Handler mMainHandler;

    public XSDebugImpl() {
        // The latch lets the constructor wait at most one second for the background looper. A
        // timeout or an interrupt becomes an IllegalStateException, so the object never exists
        // without mBgHandler.
        final CountDownLatch latch = new CountDownLatch(1);
        this.mBgThread = new HandlerThread("xs-debug") {
            @Override
            protected void onLooperPrepared() {
                latch.countDown();
            }
        };
        this.mBgThread.start();
        this.mMainHandler = new Handler(Looper.getMainLooper());
        try {
            if (latch.await(1, TimeUnit.SECONDS)) {
                this.mBgHandler = new Handler(this.mBgThread.getLooper());
            } else {
                throw new IllegalStateException("XSDebugger Prepare thread err");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the type is not registered or when building the plugin throws. The id is
     * taken only after create and setServer succeed, so a failed build uses no id.
     */
    private Pair<XSPluginInfo, AbsXSPlugin> makePlugin(String type, Object scope, Map<String, Object> options) {
        Class<? extends AbsXSPlugin> pluginCreator = XSDebugRegistry.getPluginClass(type);
        if (pluginCreator == null) {
            String err = String.format("Plugin '%s' is not registered", type);
            return null;
        }

        try {
            AbsXSPlugin plugin = pluginCreator.newInstance();
            XSPluginInfo pluginInfo = plugin.create(scope, options);
            // The server wraps the current mConnectManager, which is null until init has run.
            plugin.setServer(new XSServerImpl(this, plugin, mConnectManager));
            pluginInfo.setId(this.mPluginId++);
            pluginInfo.setTypeName(type);
            return Pair.create(pluginInfo, plugin);
        } catch (Throwable e) {
            Log.e(LOG_TAG, String.format("Plugin '%s' construct exception", type), e);
            return null;
        }
    }

    /**
     * Runs the connection on its own "xs-debug-ws" thread. mConnectManager.run blocks for the
     * whole session, and the field is cleared only after it returns, so a second call while a
     * session is live only shows a toast.
     */
    private void rawConnect(final String url) {
        if (mWebSocketThread != null) {
            Log.e(LOG_TAG, "WebSocket is already linked");
            MUSLog.makeToast("Debugger已经连接, 请稍后重试");
            return;
        }

        mWebSocketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                XSDebugImpl.this.mConnectManager.run(url);
                Log.e(LOG_TAG, "WebSocket conn closed");
                mWebSocketThread = null;
            }
        }, "xs-debug-ws");
        mWebSocketThread.start();
    }

    /**
     * Second lookup step: sends the id as the "key" query parameter, and the handler moves to the
     * main thread. On a 200 reply with JSON whose "data" field is non-empty, that value is used as
     * the socket address.
     */
    private void requestConfigServer(String id) {
        if (TextUtils.isEmpty(id)) {
            MUSLog.makeToast("请求Debug server id为空");
            return;
        }

        final String configServerUrl = "https://debug-config.example/open/api/get";
        Uri uri = Uri.parse(configServerUrl);
        uri = uri.buildUpon().appendQueryParameter("key", id).build();

        MUSRequest request = new MUSRequest();
        request.url = uri.toString();

        MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
            @Override
            public void onHttpFinish(final MUSResponse response) {
                runInMain(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        // The status code is compared as the string "200", so any other value,
                        // including a missing one, goes to the error toast.
                        if ("200".equals(response.statusCode)) {
                            try {
                                JSONObject obj = JSON.parseObject(new String(response.originalData));
                                String wsAddr = obj.getString("data");
                                if (TextUtils.isEmpty(wsAddr)) {
                                    MUSLog.makeToast("请求Debug config server没有websocket地址, 请重试");
                                    return;
                                }
                                Uri wsUri = Uri.parse(wsAddr);
                                rawConnect(wsAddr);
                            } catch (Exception e) {
                                Log.e(LOG_TAG, "config server数据错误", e);
                                MUSLog.makeToast("请求Debug config server数据错误");
                            }
                        } else {
                            MUSLog.makeToast("请求Debug config server错误: " + response.statusCode);
                        }
                    }
                });
            }

            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {

            }

            @Override
            public void onHttpResponseProgress(int progress) {

            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

            }
        });
    }

    /**
     * Returns false only when the URL fails to parse or its path does not start with
     * "/xsdebugger_connect". True means the URL was taken over, even if a later step only shows a
     * toast.
     */
    @Override
    public synchronized boolean connect(final String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);

            if (MUSEnvironment.isDebuggable() && "ws".equals(uri.getScheme())) {
                rawConnect(url);
                return true;
            }

            String path = uri.getPath();
            // If getPath returns null, the call throws, the catch below handles it, and the method
            // returns false.
            if (!path.startsWith("/xsdebugger_connect")) {
                return false;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Url err", e);
            return false;
        }

        // First lookup step: the response from server_url must carry an "id", which
        // requestConfigServer then turns into a socket address.
        String configServerUrl = uri.getQueryParameter("server_url");
        if (TextUtils.isEmpty(configServerUrl)) {
            MUSLog.makeToast("Debugger扫码 server_url为空");
            return true;
        }

        // This is checked before the HTTP round trip to avoid a needless request. rawConnect
        // checks again, since a session may start while the lookups are in flight.
        if (mWebSocketThread != null) {
            Log.e(LOG_TAG, "WebSocket is already linked");
            MUSLog.makeToast("Debugger已经连接, 请稍后重试");
            return true;
        }

        MUSRequest request = new MUSRequest();
        request.url = configServerUrl;

        MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFinish(final MUSResponse response) {
                runInMain(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        if ("200".equals(response.statusCode)) {
                            try {
                                JSONObject obj = JSON.parseObject(new String(response.originalData));
                                String id = obj.getString("id");
                                requestConfigServer(id);
                            } catch (Exception e) {
                                Log.e(LOG_TAG, "server数据错误", e);
                                MUSLog.makeToast("请求Debug server数据错误");
                            }
                        } else {
                            MUSLog.makeToast("请求Debug server错误: " + response.statusCode);
                        }
                    }
                });
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {

            }

            @Override
            public void onHttpResponseProgress(int progress) {

            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

            }
        });

        return true;
    }

    @Override
    public synchronized void disconnect() {
        // disconnectAll runs on the background thread. mConnected changes only when the manager
        // calls back onDisconnect.
        runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                XSDebugImpl.this.mConnectManager.disconnectAll();
            }
        });
    }

    @Override
    public synchronized void init(Application context) {
        this.mContext = context;
        this.mConnectManager = new XSConnectManager(this, this.mContext);
    }

    @Override
    public boolean isConnected() {
        return this.mConnected;
    }

    @Override
    public synchronized void notifyPlugin(String plugin, Object instance, final String type, final String data, final Map<String, Object> options) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scopeMap = this.mPluginMap.get(instance);
        if (scopeMap == null) {
            return;
        }
        Pair<XSPluginInfo, AbsXSPlugin> pair = scopeMap.get(plugin);
        if (pair == null) {
            return;
        }

        final AbsXSPlugin p = pair.second;

        this.runForPlugin(p, new RunnableEx() {
            @Override
            public void safeRun() {
                p.notified(type, data, options);
            }
        });
    }

    /**
     * Called when the socket connects. It queues a registration for every plugin first, then
     * dispatchConnect. For background-thread plugins, the single FIFO queue means all
     * registrations run before their connect callback. Main-thread plugins get no such ordering.
     */
    public synchronized void onConnect() {
        mConnected = true;
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.registerPlugin(plugin.getInfo());
                }
            });
        }

        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchConnect();
                }
            });
        }
    }

    /**
     * Plugins are not unregistered here because the connection they were registered on is already
     * gone.
     */
    public synchronized void onDisconnect() {
        mConnected = false;
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchDisconnect();
                }
            });
        }
    }

    /**
     * Routes a reply to the callback of the plugin with this id. If that plugin has been released,
     * the reply is dropped.
     */
    public synchronized void onReply(int msgPluginId, final XSMsgCallback cb, final JSONObject msg) {
        final AbsXSPlugin plugin = mIdPluginMap.get(msgPluginId);
        if (plugin == null) {
            String err = "Server reply too late, plugin destroyed: " + msgPluginId + " -> " + msg;
            return;
        }

        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                cb.onResult(msg);
            }
        });
    }

    /**
     * Sends the message to every plugin that registered the method, each on its own thread. A
     * method with no registered plugin drops the message.
     */
    public synchronized void onServerMessage(final int msgPluginId, final String method, final JSONObject params) {
        List<AbsXSPlugin> plugins = mMethodPluginMap.get(method);

        if (plugins == null) {
            String err = "Server message too late, invalid plugin: method: " + method + ", params: " + params;
            return;
        }

        for (final AbsXSPlugin plugin : plugins) {
            if (plugin == null) {
                String err = "Server message too late, invalid plugin: method: " + method + ", params: " + params;
                continue;
            }

            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchMessage(new XSMessage() {
                        @Override
                        public String getMethod() {
                            return method;
                        }

                        @Override
                        public JSONObject getParams() {
                            return params;
                        }

                        // Replies go out on the background thread, tagged with the incoming
                        // msgPluginId, so the server can match them to the request.
                        @Override
                        public void reply(final JSONObject result) {
                            runInBg(new RunnableEx() {
                                @Override
                                public void safeRun() {
                                    mConnectManager.replyMsg(msgPluginId, result);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public synchronized void releasePlugin(String plugin, Object instance) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scope = mPluginMap.get(instance);
        if (scope == null) {
            return;
        }

        Pair<XSPluginInfo, AbsXSPlugin> pair = scope.remove(plugin);
        if (pair == null) {
            return;
        }
        final AbsXSPlugin p = pair.second;

        mIdPluginMap.remove(pair.first.getId());
        // There is no reverse index from plugin to methods, so every method list is scanned. The
        // cost grows with the number of methods.
        for (Map.Entry<String, List<AbsXSPlugin>> entry : mMethodPluginMap.entrySet()) {
            List<AbsXSPlugin> list = entry.getValue();
            if (list != null) {
                list.remove(p);
            }
        }

        runForPlugin(p, new RunnableEx() {
            @Override
            public void safeRun() {
                p.destroy();
            }
        });

        if (mConnected) {
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.unregisterPlugin(p.getInfo().getId());
                }
            });
        }
    }

    @Override
    public synchronized void requirePlugin(String plugin, Object instance, final Map<String, Object> options) {
        if (XSDebugRegistry.getPluginClass(plugin) == null) {
            Log.e(LOG_TAG, String.format("Plugin '%s' not registered", plugin));
            return;
        }

        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scope = mPluginMap.get(instance);
        if (scope == null) {
            scope = new HashMap<>();
            mPluginMap.put(instance, scope);
        }
        Pair<XSPluginInfo, AbsXSPlugin> pair = scope.get(plugin);
        if (pair != null) {
            String err = String.format("Plugin '%s' is already create under scope: %s", plugin, instance);
            return;
        }

        pair = makePlugin(plugin, instance, options);
        if (pair == null) {
            return;
        }
        final Pair<XSPluginInfo, AbsXSPlugin> finalPair = pair;

        scope.put(plugin, finalPair);
        mIdPluginMap.put(finalPair.first.getId(), finalPair.second);
        // registerMethod may return null, meaning no methods. A name listed twice adds the plugin
        // twice, and it then gets each matching message twice.
        String[] methods = finalPair.second.registerMethod();
        if (methods != null) {
            for (String key : methods) {
                List<AbsXSPlugin> list = mMethodPluginMap.get(key);
                if (list == null) {
                    list = new LinkedList<>();
                    mMethodPluginMap.put(key, list);
                }
                list.add(finalPair.second);
            }
        }
        // When not connected, nothing is sent now; onConnect registers every indexed plugin once
        // the socket comes up.
        if (mConnected) {
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.registerPlugin(finalPair.first);
                }
            });
        }
    }

    /**
     * Tags the task with "pluginName:scopeInfo" and runs it on the main thread when isMainThread
     * is true, otherwise on the background thread.
     */
    public void runForPlugin(AbsXSPlugin p, RunnableEx ex) {
        ex.setTag(p.getInfo().getPluginName() + ":" + p.getInfo().getScopeInfo());
        if (p.isMainThread()) {
            runInMain(ex);
        } else {
            runInBg(ex);
        }
    }

    public void runInBg(RunnableEx ex) {
        // Runs the task inline when already on the background looper, otherwise posts it. Inline
        // runs happen while the caller may still hold this object's lock.
        if (Looper.myLooper() != this.mBgThread.getLooper()) {
            this.mBgHandler.post(ex);
        } else {
            ex.run();
        }
    }

    /**
     * Same rule for the main looper: inline when already on the main thread, otherwise posted to
     * mMainHandler.
     */
    public void runInMain(RunnableEx ex) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mMainHandler.post(ex);
        } else {
            ex.run();
        }
    }

    @Override
    public synchronized void releasePlugin(Object instance) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> map = mPluginMap.remove(instance);
        if (map == null) {
            return;
        }
        // The map has already been removed from mPluginMap, so it is no longer shared. The array
        // copy just gives a fixed list to loop over while each plugin is destroyed and
        // unregistered.
        final Pair<XSPluginInfo, AbsXSPlugin>[] pairs = map.values().toArray(new Pair[map.size()]);
        for (final Pair<XSPluginInfo, AbsXSPlugin> pair : pairs) {
            mIdPluginMap.remove(pair.first.getId());
            for (Map.Entry<String, List<AbsXSPlugin>> entry : mMethodPluginMap.entrySet()) {
                List<AbsXSPlugin> list = entry.getValue();
                if (list != null) {
                    list.remove(pair.second);
                }
            }
            runForPlugin(pair.second, new RunnableEx() {
                @Override
                public void safeRun() {
                    pair.second.destroy();
                }
            });
            if (mConnected) {
                runInBg(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        mConnectManager.unregisterPlugin(pair.first.getId());
                    }
                });
            }
        }
    }
}
