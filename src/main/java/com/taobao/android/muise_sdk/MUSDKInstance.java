/*
 * Runs one rendering instance. It turns a template binary plus JSON data into a native UI node
 * tree and mounts that tree on a MUSView root. Most public calls arrive on the main thread and are
 * posted to a dedicated worker looper, where MUSInstanceNativeBridge runs prepare, execute, render
 * and refresh. The @WorkerThread methods such as renderSuccess or refreshFail are called on that
 * worker and post listener notifications back to the main thread. UI tasks go through enqueueTask,
 * which runs them on the worker until a render or refresh succeeds and on the main thread after
 * that; tasks can be grouped between batchStart and batchEnd. The expected order is prepare
 * (directly or through initWithData, initWithUrl or renderByUrl), then optional register and
 * execute, then render, with refresh and events afterwards.
 */
package com.taobao.android.muise_sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSVideoCreator;
import com.taobao.android.muise_sdk.bridge.NativeInvokeHelper;
import com.taobao.android.muise_sdk.devtool.MUSDevtoolAgent;
import com.taobao.android.muise_sdk.devtool.TagDrawable;
import com.taobao.android.muise_sdk.downloader.IMUSTemplateManager;
import com.taobao.android.muise_sdk.jni.MUSInstanceNativeBridge;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.MUSModuleManager;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.monitor.MUSMonitor;
import com.taobao.android.muise_sdk.pool.thread.HandlerThreadEx;
import com.taobao.android.muise_sdk.pool.thread.MUSWorkManager;
import com.taobao.android.muise_sdk.ui.MUSView;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.ui.UINodeTree;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSThreadUtil;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class MUSDKInstance implements MUSInstance{

    public static final String KEY_BUNDLE_URL = "bundleUrl";
    
    /**
     * Handle returned by MUSInstanceNativeBridge.bindInstance. A value of 0 means binding failed,
     * and the constructor then marks the instance destroyed, native-destroyed and invalid. Read it
     * through getNativePtr, which returns 0 once destroy's worker task has torn down the native
     * side.
     */
    private final long nativePtr;

    private final MUSContext context;
    /**
     * Bound to the looper of the thread acquired from MUSWorkManager. Every bridge call (prepare,
     * render, refresh, events, callbacks) is posted here, and a looper runs posts in order, so a
     * later bridge call never overtakes an earlier one.
     */
    @NonNull
    private final Handler workHandler;

    private final Handler mainHandler;

    /**
     * A plain HashMap touched only from the worker thread, by addModule, getModule,
     * onActivityResult and the destroy task. Destroy copies and clears it on the worker before
     * each module's destroy runs on the main thread.
     */
    @NonNull
    private final Map<String, MUSModule> modules = new HashMap<>();

    /**
     * Replaced by setRootNode on the worker. It is volatile so that main-thread hops in
     * renderSuccess and refreshSuccess, and pause or resume, see the newest tree. Readers copy it
     * into a local before the null check so the tree cannot change between the check and the use.
     */
    @Nullable
    private volatile UINodeTree nodeTree;

    private volatile boolean isDestroyed;

    /**
     * Set by fatal codes in executeFail, refreshFail and renderFail, by reportFatalError (any
     * code) and by a zero native pointer. Afterwards render, refresh, execute, events, callbacks
     * and size updates return early. Prepare and enqueueTask check only isDestroyed.
     */
    private volatile boolean invalid;

    /**
     * Chooses the target thread in getCurrentHandler and is reported as isUIReady. It becomes true
     * on the worker in renderSuccess or refreshSuccess. It becomes false again when a render task
     * starts on the worker or when switchToBackground's worker task runs.
     */
    private volatile boolean rendered;

    private volatile IMUSRenderListener renderListener;

    private volatile IMUSExecuteListener executeListener;

    /**
     * Set on the main thread by the renderSuccess hop. The destroy main-thread hop calls
     * monitor.report only when it is true.
     */
    private volatile boolean renderSuccessed;

    // guarded by workHandler
    private List<Runnable> batchTasks;

    /**
     * Taken from a static counter that starts at 0 and is incremented before use, so the first
     * instance in a process gets 1. The constructor also stores it in instanceEnv under
     * "instanceId".
     */
    private final int instanceId = INSTANCE_ID_COUNTER.incrementAndGet();

    private final int threadId;

    private final MUSMonitor monitor;

    private Object executeContext;

    private final HandlerThreadEx thread;

    private final MUSPerformance performance;

    private boolean isRenderedCalled;

    private final boolean incremental;

    private final MUSView rootView;

    /**
     * Set by render and never cleared. Refresh parks its arguments until it is true, and pause or
     * resume send a visibilitychange message only once it is true.
     */
    private boolean renderCalled;

    private static final AtomicInteger INSTANCE_ID_COUNTER =
            new AtomicInteger(0);

    /**
     * Tag attached to every task posted through postTask, so destroy can drop all still-queued
     * enqueueTask and batchEnd work on both handlers with removeCallbacksAndMessages(token). Tasks
     * posted by postTaskToJs, postTaskToMain or the direct workHandler.post calls carry no token
     * and are not dropped.
     */
    private final Object token = new Object();

    private String tempTagName;

    /**
     * Key/value environment for the template, for example layoutDirection, instanceId, bundleUrl
     * and instanceInfo. It is concurrent because addInstanceEnv may be called from any thread.
     * getInstanceEnv turns a missing key into an empty string.
     */
    private final Map<String, String> instanceEnv = new ConcurrentHashMap<>();
    private final Map<String, Object> extraObject = new ConcurrentHashMap<>();
    /**
     * Accumulates the options maps passed to prepare, render and refresh; they are merged on the
     * worker, and later keys overwrite earlier ones. Read through getExtConfig, which returns an
     * empty string for a missing key.
     */
    private final Map<String, String> extEnv = new ConcurrentHashMap<>();

    /**
     * This map and both observer maps are unsynchronized HashMaps, so they are used only on the
     * main thread. Every public method that touches them throws RuntimeException when called from
     * another thread.
     */
    private final Map<String, String> nativeState = new HashMap<>();

    private final Map<String, Set<OnNativeStateChangeListener>> nativeStateObservers = new HashMap<>();

    /**
     * 组件与组件之间通信原生事件监听
     */
    private final Map<String, Set<NativeEventCallback>> nativeEventObservers = new HashMap<>();


    private final NativeInvokeHelper invokeHelper = new NativeInvokeHelper(this);

    private final MUSMonitorInfo monitorInfo = new MUSMonitorInfo();

    private boolean isNativeDestroyed; // 页面正在Dintroy的时候慎用

    // 只在主线程设置，多线程访问
    private volatile int mCurrentPhase = 0;

    /**
     * Written together with rootWidth by the task that swap appends after the tree's batch tasks,
     * so both reflect the tree's size as of that batch.
     */
    private volatile int rootHeight = 0;

    private volatile int rootWidth = 0;

    /**
     * Holds a refresh requested before render. Render replays it once and clears both fields. Only
     * the latest parked request is kept, because each early refresh overwrites the previous pair.
     */
    @Nullable
    private volatile JSONObject refreshData = null;

    @Nullable
    private volatile Map<String, String> refreshOptions = null;

    private volatile boolean isForeground;

    /**
     * Combined with viewVisible in triggerVisibleChange. The instance counts as visible only when
     * the activity is resumed (true until onActivityPause) and rootView is attached (false until
     * the first attach).
     */
    private boolean windowVisible = true;

    private boolean viewVisible = false;

    /**
     * Libraries registered before prepare, keyed by url with the libs JSON as the value; a second
     * register for the same url replaces the first. Execute takes and clears the map, then
     * registers each entry on the worker before the native execute.
     */
    private Map<String, String> registerMap;

    /**
     * Set on the calling thread by prepare before the native prepare task is posted. Register
     * checks it to choose between parking the call and posting it.
     */
    private boolean prepared = false;

    @MainThread
    public MUSDKInstance(@NonNull Context context) {
        this(context, null);
    }

    @MainThread
    public MUSDKInstance(@NonNull Context context, @Nullable MUSInstanceConfig config) {
        // The engine must be initialised first; otherwise IllegalStateException is thrown before
        // any thread, handler or native binding is acquired.
        if (MUSEnvironment.sApp == null || !MUSEngine.isInitDone()) {
            throw new IllegalStateException("Zenvoza Init not done when create MUSInstance");
        } else {
            MUSEngine.updateLayoutParams(context);
            MUSEngine.updateDelayedNativeRegister();
        }
        this.context = new MUSContext(context);
        performance = new MUSPerformance();

        // The layout direction is stored as "rtl" or "ltr" in the environment. On API 17 and up it
        // is also applied to rootView as the view's layout direction.
        boolean rtl = MUSEnvironment.isLayoutDirectionRTL();
        addInstanceEnv("layoutDirection", rtl ? "rtl" : "ltr");
        addInstanceEnv("instanceId", String.valueOf(getInstanceId()));

        monitor = new MUSMonitor(this);

        if (config == null) {
            incremental = false;
        } else {
            incremental = false;
        }
        rootView = new MUSView(this);
        if (MUSEnvironment.isLayoutDirectionRTL() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // 接口层兼容
        if (config != null) {
            rootView.setRecycleWhenDetach(config.isRecycledWhenDetached());
        }

        // The worker thread comes from MUSWorkManager's pool. Destroy returns it with
        // releaseThread, and threadId records which pooled thread this instance uses.
        thread = MUSWorkManager.getInstance().acquireThread(this);
        threadId = thread.getThreadId();

        workHandler = new Handler(thread.getLooper());

        mainHandler = new Handler(Looper.getMainLooper());

        // A 0 pointer sets isDestroyed, isNativeDestroyed and invalid at once, so later public
        // calls return without posting work and getNativePtr keeps returning 0.
        nativePtr = MUSInstanceNativeBridge.bindInstance(this, getInstanceId());
        if (nativePtr == 0) {
            MUSLog.e(this, "Invalid Instance native ptr 0");
            isDestroyed = true;
            isNativeDestroyed = true;
            invalid = true;
        }

        // Registered with MUSDKManager here; destroy unregisters it by instanceId.
        MUSDKManager.getInstance().registerInstance(this);

        MUSLog.i(this, "Instance created");

        // Attaching or detaching rootView updates viewVisible and pushes the combined visibility
        // to the native side through triggerVisibleChange.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                viewVisible = true;
                triggerVisibleChange();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                viewVisible = false;
                triggerVisibleChange();
            }

        });

        if (MUSDevtoolAgent.getInstance().isConnected()) {
            debugShowInstIdTag();
        }
    }

    @Override
    @AnyThread
    public void addInstanceEnv(String key, String value) {
        instanceEnv.put(key, value);
    }


    /**
     * Null or empty options leave extEnv unchanged. Called from the worker tasks of prepare,
     * render and refresh, so merges happen in the order those calls were made.
     */
    private void addToExtEnv(@Nullable Map<String, String> options) {
        if (options != null && !options.isEmpty()) {
            extEnv.putAll(options);
        }
    }

    @WorkerThread
    public void addModule(String moduleName, MUSModule module) {
        modules.put(moduleName, module);
    }

    public void addPerformance(int index, double value) {
        performance.addPerformance(index, value);
    }

    /**
     * Closes the batch opened by batchStart. The list is detached first, so tasks enqueued while
     * the batch runs take the direct path. The collected tasks then run in insertion order on
     * getCurrentHandler's thread: inline if that is the current looper, otherwise posted with
     * token. Before the first successful render that handler is the worker, so the tasks run
     * inline. After it, they are posted to the main thread and end with rootView.requestLayout.
     * With no open batch nothing happens.
     */
    @WorkerThread
    public void batchEnd() {
        if (isDestroyed()) {
            return;
        }
        final List<Runnable> tasks = batchTasks;
        if (tasks != null) {
            batchTasks = null;
            Handler handler = getCurrentHandler();
            final Runnable runnable = new RunnableEx() {
                @Override
                public void safeRun() {
                    // Checked again when the runnable runs, because destroy can happen between
                    // posting and running. Destroy removes queued token-tagged tasks but cannot
                    // stop one that has already started.
                    if (isDestroyed()) {
                        return;
                    }
                    for (Runnable runnable : tasks) {
                        runnable.run();
                    }
                    // 2. 处理完Task后， 最后做requestLayout同步更新UI
                    if (Looper.myLooper() == Looper.getMainLooper() && rootView != null) {
                        rootView.requestLayout();
                    }
                }
            };
            if (handler.getLooper() == Looper.myLooper()) {
                // 在自己的线程中，直接执行
                runnable.run();
            } else {
                postTask(handler, runnable, token);
            }
        }
    }

    /**
     * Opens a batch only if none is open, so a second batchStart before batchEnd reuses the same
     * list and the first batchEnd runs everything. The list is an ArrayList without locking, which
     * is why both calls must stay on the worker thread.
     */
    @WorkerThread
    public void batchStart() {
        if (isDestroyed()) {
            return;
        }
        // 使用ArrayList 需要注意外面保证所有的start、end都是在worker线程中
        if (batchTasks == null)  {
            batchTasks = new ArrayList<>();
        }
    }

    /**
     * Returns null when the method name is null or empty, or when the module call returns null.
     * Any other result is converted with MUSUtils.castToMUSValue. The module name is resolved by
     * MUSModuleManager together with this instance's NativeInvokeHelper.
     */
    @WorkerThread
    public MUSValue callModuleMethod(MUSValue moduleName, MUSValue method, MUSValue[] args) {
        if (method == null || TextUtils.isEmpty(method.getStringValue())) {
            MUSLog.w(this, "[MUSDKInstance] callModuleMethod methodName is empty");
            return null;
        }
        Object o = MUSModuleManager.callModuleMethod(this, moduleName.getStringValue(), method.getStringValue(), args, invokeHelper);
        if (o == null) {
            return null;
        }
        return MUSUtils.castToMUSValue(o);
    }

    @WorkerThread
    public void callUINodeMethod(@NonNull UINode node, MUSValue method, MUSValue[] args) {
        if (method == null || TextUtils.isEmpty(method.getStringValue())) {
            MUSLog.w(this, "[MUSDKInstance] callUINodeMethod methodName is empty");
            return;
        }
        // Generated nodes dispatch the method themselves. Their exceptions are recorded with
        // MUSExceptionMonitor and logged, so the caller does not see them. Other nodes go through
        // NativeInvokeHelper.
        if (node.isGenerated()) {
            try {
                node.dispatchMethod(method.getStringValue(), args);
            } catch (Exception e) {
                MUSExceptionMonitor.getInstance().record("MUSDKInstance.callUINodeMethod", e);
                MUSLog.e(e);
            }
        } else {
            invokeHelper.invokeUINodeMethod(node, method, args);
        }
    }

    @MainThread
    public void debugHideInstIdTag() {
        // View.setForeground needs API 23, so below that the debug tag is neither shown nor
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootView.setForeground(null);
        }
    }

    /**
     * Draws a label such as "instanceId: 3, prebuild" over rootView. When both prebuild and local
     * replacement hold, prebuild wins; when neither holds, no suffix is added.
     */
    @MainThread
    public void debugShowInstIdTag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String str = "instanceId: " + getInstanceId();
            String tag = null;
            if (monitorInfo.isPreBuild()) {
                tag = ", prebuild";
            } else if (MUSTemplateManager.getInstance().isLocalReplace(monitorInfo)) {
                tag = ", local";
            }
            if (tag != null) {
                str += tag;
            }
            TagDrawable tagDrawable = new TagDrawable(str, 0xFF35A41E, 25);
            rootView.setForeground(tagDrawable);
        }
    }

    /**
     * Teardown runs in three hops. On the calling thread it unregisters, releases rootView, sets
     * isDestroyed and drops queued token-tagged tasks. On the worker it snapshots and clears
     * modules and destroys the native instance. On the main thread it destroys each module,
     * reports the monitor if a render succeeded, and calls onDestroyed. A second call returns at
     * once.
     */
    @Override
    @MainThread
    public void destroy() {
        if (isDestroyed()) {
            return;
        }
        MUSDKManager.getInstance().unregisterInstance(instanceId);
        rootView.release(true);
        // isDestroyed is set before the queue removals, so tasks without token, or tasks already
        // running, see it and skip their work.
        isDestroyed = true;
        // 1. 防止没有执行的任务被执行
        workHandler.removeCallbacksAndMessages(token);
        mainHandler.removeCallbacksAndMessages(token);

        // The native instance is destroyed on the worker so that it comes after any bridge call
        // already posted there. isNativeDestroyed then makes getNativePtr return 0.
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                // The copy lets the main-thread hop destroy the modules without touching the
                // worker-owned map after it has been cleared.
                final HashMap<String, MUSModule> copy = new HashMap<>(modules);
                modules.clear();
                MUSInstanceNativeBridge.destroyInstance(nativePtr);
                isNativeDestroyed = true;
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        for (MUSModule value : copy.values()) {
                            value.destroy();
                        }
                        if (renderSuccessed) {
                            monitor.report();
                        }

                        if (renderListener != null) {
                            renderListener.onDestroyed(MUSDKInstance.this);
                        }
                    }
                });
            }
        });

        MUSWorkManager.getInstance().releaseThread(this);
    }

    /**
     * An empty event name is logged and dropped. Otherwise the name and value are handed to the
     * native side on the worker, after any bridge calls posted earlier.
     */
    public void dispatchEvent(final String eventName, final MUSValue args) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            MUSLog.e(this, "dispatchEvent of empty eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.dispatchEvent(MUSDKInstance.this, eventName, args);
            }
        });

    }

    /**
     * Runs a UI task on the thread chosen by getCurrentHandler. Inside a batch the task is only
     * appended. Outside a batch it runs inline when the caller is already on that looper, and is
     * posted with token otherwise. For example, a call on the worker after renderSuccess set
     * rendered finds the main handler, so the task is posted to the main thread.
     */
    @WorkerThread
    public void enqueueTask(@NonNull final Runnable runnable) {
        if (isDestroyed()) {
            return;
        }
        List<Runnable> tasks = batchTasks;
        if (tasks != null) {
            tasks.add(runnable);
        } else {
            // 队列中直接执行
            Handler handler = getCurrentHandler();
            if (handler.getLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                postTask(handler, runnable, token);
            }
        }
    }

    /**
     * Like enqueueTask, except the unbatched path always targets the worker. While a batch is open
     * the task still joins batchTasks, which batchEnd runs on getCurrentHandler's thread, possibly
     * the main thread.
     */
    @WorkerThread
    public void enqueueTaskToJS(@NonNull final Runnable runnable) {
        if (isDestroyed()) {
            return;
        }
        List<Runnable> tasks = batchTasks;
        if (tasks != null) {
            tasks.add(runnable);
        } else {
            // 队列中直接执行
            Handler handler = workHandler;
            if (handler.getLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                postTask(handler, runnable, token);
            }
        }
    }

    /**
     * registerMap is taken and cleared on the calling thread, so each parked registration is sent
     * once. On the worker a null args array becomes an empty one. Every parked library is
     * registered (value as libs JSON, key as url) before the native execute is called.
     */
    @Override
    public void execute(final MUSValue[] args) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        final Map<String, String> map = registerMap;
        registerMap = null;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSValue[] arguments = args;
                if (arguments == null) {
                    arguments = new MUSValue[0];
                }
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        MUSInstanceNativeBridge.register(MUSDKInstance.this, entry.getValue(), entry.getKey());
                    }
                }

                MUSInstanceNativeBridge.execute(MUSDKInstance.this, arguments);
            }
        });
    }

    /**
     * Only fatal codes mark the instance invalid. The listener is notified on the main thread
     * either way, with the fatal flag recomputed from the code.
     */
    @WorkerThread
    public void executeFail(final int errorCode, final String errorMsg) {
        if (MUSError.isFatal(errorCode)) {
            invalid = true;
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                if (executeListener != null) {
                    executeListener.onExecuteFailed(MUSDKInstance.this, errorCode, errorMsg, MUSError.isFatal(errorCode));
                }
            }
        });
    }

    @WorkerThread
    public void executeSuccess() {
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                if (executeListener != null) {
                    executeListener.onExecuteSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Returns null until setRootNode has built a tree.
     */
    public UINode findNodeById(int id) {
        final UINodeTree tree = this.nodeTree;
        if (tree == null) {
            return null;
        }
        return tree.findNodeById(id);
    }

    /**
     * Uses the same drop rules as dispatchEvent. On the worker the event name is wrapped as a
     * string value and args as a JSON value for the target node id.
     */
    @Override
    public void fireEventOnNode(final int nodeId, @Nullable final String eventName,
                                @Nullable final JSONObject args) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            MUSLog.e(this, "fireEventOnNode of emtpy eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            public void safeRun()   {
                MUSInstanceNativeBridge.fireEventOnNode(
                        MUSDKInstance.this,
                        nodeId,
                        MUSValue.ofString(eventName),
                        MUSValue.ofJSON(args)
                );
            }
        });
    }

    /**
     * Delivers the event synchronously to every callback registered for eventName, in HashSet
     * iteration order, and does nothing if there are none. Any thread other than main gets a
     * RuntimeException.
     */
    @Override
    public void fireNativeEvent(String eventName, String data) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please fireNativeEvent on mainThread");
        }
        Set<NativeEventCallback> ob = nativeEventObservers.get(eventName);
        if (ob == null || ob.isEmpty()) {
            return;
        }
        for (NativeEventCallback callback : ob) {
            callback.onNativeEvent(eventName, data);
        }
    }

    @Nullable
    public IMUSActivityNav getActivityNav() {
        return MUSDKManager.getInstance().getActivityNav();
    }

    @Override
    public MUSContext getContext() {
        return context;
    }

    @Override
    public Object getExecuteContext() {
        return executeContext;
    }

    public String getExtConfig(String key) {
        String ret = extEnv.get(key);
        return ret == null ? "" : ret;
    }

    public IMUSImageAdapter getImageAdapter() {
        return MUSDKManager.getInstance().getImgLoadAdapter();
    }

    public String getInstanceEnv(String key) {
        String ret = instanceEnv.get(key);
        return ret == null ? "" : ret;
    }

    @Override
    public int getInstanceId() {
        return instanceId;
    }

    public String getJustCreateTagName() {
        return tempTagName;
    }

    @Nullable
    @WorkerThread
    public MUSModule getModule(String moduleName) {
        return modules.get(moduleName);
    }

    public MUSMonitor getMonitor() {
        return monitor;
    }

    @Override
    public MUSMonitorInfo getMonitorInfo() {
        return monitorInfo;
    }

    /**
     * Returns 0 once destroy's worker task has run, or from the start if binding failed, so
     * callers handing the pointer on can test for 0.
     */
    @WorkerThread
    public long getNativePtr() {
        if (isNativeDestroyed()) {
            return 0L;
        }
        return nativePtr;
    }

    @Override
    public String getNativeState(String name) {
        return nativeState.get(name);
    }

    @Override
    public double getPerformance(int index) {
        return performance.getPerformance(index);
    }

    @Override
    public IMUSRenderListener getRenderListener() {
        return renderListener;
    }

    @Override
    public View getRenderRoot() {
        return rootView;
    }

    @Override
    public int getRootHeight() {
        return rootHeight;
    }

    @Override
    public int getRootWidth() {
        return rootWidth;
    }

    @Override
    public Object getTag(String key) {
        return extraObject.get(key);
    }

    public HandlerThreadEx getThread() {
        return thread;
    }

    public int getThreadId() {
        return threadId;
    }

    @Override
    public Context getUIContext() {
        return context.getUIContext();
    }

    @Nullable
    public IMUSVideoCreator getVideoCreator() {
        return MUSDKManager.getInstance().getVideoCreator();
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    /**
     * Before the tree is live, UI tasks run on the worker. Once rendered is true they move to the
     * main thread.
     */
    @WorkerThread
    private Handler getCurrentHandler() {
        return rendered ? mainHandler : workHandler;
    }

    /**
     * Called by updateNativeState on the main thread. Listeners registered for that name receive
     * the new value synchronously.
     */
    private void notifyNativeStateChange(String name, String val) {
        Set<OnNativeStateChangeListener> listeners = nativeStateObservers.get(name);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (OnNativeStateChangeListener listener : listeners) {
            listener.onNativeStateChange(name, val);
        }
    }

    /**
     * @param binary 已经加载好的模板二进制流
     * @param url link to template binary
     */
    @Override
    public void initWithData(@Nullable byte[] binary, Uri url) {
        // A null binary makes the whole call do nothing, including the environment entries.
        // Otherwise prepare is posted first, and then bundleUrl, the _mus_tpl query parameter as
        // the script url, and instanceInfo are recorded. For a uri whose _mus_tpl parameter is x,
        // instanceInfo becomes {"url":"x","bundleUrl":<the whole uri>}.
        if (binary != null) {
            prepare(binary, null);
            String uri = url == null ? "" : url.toString();
            String tpl = url == null ? "" : url.getQueryParameter("_mus_tpl");
            addInstanceEnv("bundleUrl", uri);
            getMonitorInfo().setBundleUrl(uri);
            getMonitorInfo().setScriptUrl(tpl);
            // 添加instanceInfo
            // instanceInfo {url: "", bundleUrl: ""}
            JSONObject info = new JSONObject();
            info.put("url", tpl);
            info.put("bundleUrl", uri);
            addInstanceEnv("instanceInfo", info.toJSONString());
        }
    }

    /**
     * Records the same environment as initWithData, then downloads the template named by _mus_tpl
     * or loads it from cache. On success it posts prepare to the main thread, without options and
     * without render. With no HTTP adapter it returns after recording the environment. A failed
     * download resets the phase to 0 and reports onFatalException with code 12.
     */
    @Override
    public void initWithUrl(Uri urlObject) {
        if (urlObject != null) {
            String bundleUrl = urlObject == null ? "" : urlObject.toString();
            String tplUrl = urlObject == null ? "" : urlObject.getQueryParameter("_mus_tpl");
            addInstanceEnv("bundleUrl", bundleUrl);
            getMonitorInfo().setBundleUrl(bundleUrl);
            getMonitorInfo().setScriptUrl(tplUrl);
            // 添加instanceInfo
            // instanceInfo {url: "", bundleUrl: ""}
            JSONObject info = new JSONObject();
            info.put("url", tplUrl);
            info.put("bundleUrl", bundleUrl);
            addInstanceEnv("instanceInfo", info.toJSONString());

            if (MUSDKManager.getInstance().getHttpAdapter() == null) {
                if (MUSLog.isOpen()) {
                    MUSLog.e("[renderByUrl] httpAdapter is null");
                }
                return;
            }

            final long startTime = System.currentTimeMillis();
            MUSTemplateManager.getInstance().downloadOrLoadCache(tplUrl, null, null, MUSEnvironment.isDebuggable(), monitorInfo,
                    new IMUSTemplateManager.DownloadCallback() {
                @Override
                public void onFailed(final String errorDesc) {

                    mainHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            mCurrentPhase = 0;
                            MUSAppMonitor.reportAvailableTemplateError(monitorInfo, "not download");
                            if (renderListener != null) {
                                renderListener.onFatalException(MUSDKInstance.this, 12, errorDesc);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final IMUSTemplateManager.TemplateFile result) {
                    // Download time is recorded only for a network fetch. Whether the cache was
                    // used is always recorded as a dimension.
                    if (!result.isCache()) {
                        setMonitorDetailTime("page_wlm_download", System.currentTimeMillis() - startTime);
                    }
                    setMonitorDetailDims("page_download_cache", String.valueOf(result.isCache()));
                    mainHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            prepare(result.getBinary(), null);
                            addPerformance(1, System.currentTimeMillis() - startTime);
                        }
                    });
                }
            });

        }

    }

    /**
     * May be called from any thread. The call is posted to the worker, and keep is passed to the
     * native side unchanged.
     */
    @Override
    @AnyThread
    public void invokeCallback(final int callbackId, final MUSValue[] args, final boolean keep) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.invokeCallback(MUSDKInstance.this, callbackId, args, keep);
            }
        });
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public boolean isDisplayed() {
        return false;
    }

    public boolean isIncremental() {
        return incremental;
    }

    @Override
    public boolean isInvalid() {
        return invalid;
    }

    @WorkerThread
    public boolean isNativeDestroyed() {
        return isNativeDestroyed;
    }

    @Override
    public boolean isPrepared() {
        return this.prepared;
    }

    @Override
    public boolean isRenderCalled() {
        return isRenderedCalled;
    }

    @Override
    public boolean isUIReady() {
        return rendered;
    }

    /**
     * Every level is logged. Level 2 is additionally reported to MUSAppMonitor as a JS log error.
     */
    @WorkerThread
    public void jsLog(final int level, final String msg) {
        MUSLog.js(this, level, msg);
        if (2 == level) {
            MUSAppMonitor.reportJSLogError(monitorInfo, msg);
        }
    }
    /**
     * Levels other than 0, 1 and 2 are dropped without logging.
     */
    @WorkerThread
    public void nativeLog(int level, String msg) {
        // 0: info, 1: warn, 2: error
        switch(level) {
            case 0:
                MUSLog.iInternal(MUSLog.getInstTag(this), msg);
                break;
            case 1:
                MUSLog.wInternal(MUSLog.getInstTag(this), msg);
                break;
            case 2:
                MUSLog.eInternal(MUSLog.getInstTag(this), msg, null);
                break;
        }
    }

    /**
     * Marks the window hidden and pushes the combined visibility. It pauses the live tree only
     * when the UI is ready. Once render has been called, it also sends a document visibilitychange
     * message with hidden set to true.
     */
    @Override
    public void onActivityPause() {
        if (isDestroyed()) {
            return;
        }
        windowVisible = false;

        triggerVisibleChange();

        if (isUIReady()) {
            UINodeTree tree = nodeTree;
            if (tree != null) {
                tree.activityPause();
            }
        }
        if (renderCalled) {
            sendVisibilityChange(true);
        }
    }

    /**
     * First hops to the worker to read the worker-owned modules map. It then posts one main-thread
     * task per module. Each task checks isDestroyed again, because these posts carry no token and
     * survive destroy's removal.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        postTaskToJs(new RunnableEx() {
            @Override
            public void safeRun() {
                if (isDestroyed()) {
                    return;
                }
                for (final MUSModule m: modules.values()) {
                    postTaskToMain(new RunnableEx() {
                        @Override
                        public void safeRun() {
                            if (isDestroyed()) {
                                return;
                            }
                            m.onActivityResult(requestCode, resultCode, data);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResume() {
        if (isDestroyed()) {
            return;
        }
        windowVisible = true;
        triggerVisibleChange();
        if (isUIReady()) {
            UINodeTree tree = nodeTree;
            if (tree != null) {
                tree.activityResume();
            }
        }
        if (renderCalled) {
            sendVisibilityChange(false);
        }
    }

    /**
     * Posted without token, so destroy does not remove these tasks; a runnable that must not run
     * after destroy has to check isDestroyed itself.
     */
    public void postTaskToJs(Runnable runnable) {
        workHandler.post(runnable);
    }

    public void postTaskToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postTaskToMainDelay(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * postAtTime with the current uptime behaves like post but attaches token, which is what lets
     * destroy cancel the task later.
     */
    @WorkerThread
    private static void postTask(@NonNull Handler handler, @NonNull final Runnable runnable, @NonNull Object token) {
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis());
    }

    private void reportSuccess() {
        MUSAppMonitor.reportAvailableSuccess(monitorInfo);
    }

    /**
     * On the calling thread it stores the binary under the "fileBytes" tag, flags local
     * replacement, sets prepared and starts phase-0 timing, then posts the native prepare. On the
     * worker the options are merged into extEnv and sent as JSON, or as an empty string when null.
     * DisableCircularReferenceDetect makes fastjson write repeated references in full rather than
     * as $ref paths. A destroyed instance or null binary is ignored.
     */
    @Override
    public void prepare(@NonNull final byte[] binary, final Map<String, String> options) {
        if (isDestroyed()) {
            return;
        }
        if (binary == null) {
            MUSLog.e(this, "prepare of null bytes");
            return;
        }
        setTag("fileBytes", binary);
        if (MUSDevtoolAgent.getInstance().isConnected()) {
            debugShowInstIdTag();
        }
        if (MUSTemplateManager.getInstance().isLocalReplace(monitorInfo)) {
            monitorInfo.setLocalReplace(true);
        }
        prepared = true;
        monitor.start(0, "main_time_all");
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                addToExtEnv(options);
                long startTime = System.currentTimeMillis();
                MUSInstanceNativeBridge.prepare(MUSDKInstance.this,
                        binary,
                        options == null ? "" :
                                JSON.toJSONString(options, SerializerFeature.DisableCircularReferenceDetect));
                monitor.commitTime(0, "bg_time_all", System.currentTimeMillis() - startTime);
            }
        });

    }

    /**
     * Ends the phase-0 main_time_all timing started in prepare and calls onPrepareSuccess on the
     * main thread.
     */
    @WorkerThread
    public void prepareSuccess() {
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(0, "main_time_all");
                if (renderListener != null) {
                    renderListener.onPrepareSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * If render has not been called yet, the arguments are parked in refreshData and
     * refreshOptions, replacing any earlier pair, and render replays them. Otherwise phase-2
     * timing starts, mCurrentPhase becomes 2, and the worker sends data as JSON ("{}" when null)
     * and options as JSON ("" when null).
     */
    @Override
    public void refresh(final JSONObject data, final Map<String, String> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (!renderCalled) {
            // 需要等render调用后，才能开始refresh
            refreshData = data;
            refreshOptions = options;
            return;
        }
        if (monitorInfo.isPreBuild()) {
            // 报告一个普通模板异常
            MUSAppMonitor.reportAvailableDowngradeUsePreBuild(getMonitorInfo(), "");
        }
        monitor.start(2, "main_time_all");
        monitor.start(2, "thread_delay_time_before");
        mCurrentPhase = 2;

        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(2, "thread_delay_time_before");
                addToExtEnv(options);
                long startTime = System.currentTimeMillis();
                MUSInstanceNativeBridge.refresh(MUSDKInstance.this,
                        data == null ? "{}" : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect),
                        options == null ? "" : JSON.toJSONString(options, SerializerFeature.DisableCircularReferenceDetect));
                monitor.commitTime(2, "bg_time_all", System.currentTimeMillis() - startTime);
            }
        });
    }

    /**
     * Fatal codes mark the instance invalid. The main-thread hop resets the phase to 0, reports
     * the code as a string and notifies onRefreshFailed.
     */
    @WorkerThread
    public void refreshFail(final int errCode, final String reason) {
        if (MUSError.isFatal(errCode)) {
            invalid = true;
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mCurrentPhase = 0;
                MUSAppMonitor.reportRefreshError(monitorInfo, String.valueOf(errCode), reason);
                if (renderListener != null) {
                    renderListener.onRefreshFailed(MUSDKInstance.this, errCode,reason, MUSError.isFatal(errCode));
                }
            }
        });
    }

    /**
     * rendered is set on the worker before the post, so UI tasks enqueued from here on go to the
     * main thread. The main-thread hop installs the current tree on rootView if one exists, resets
     * the phase, closes the phase-2 timings and reports success.
     */
    @WorkerThread
    public void refreshSuccess() {
        rendered = true;
        monitor.start(2, "thread_delay_time_after");
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(2, "thread_delay_time_after");
                UINodeTree tree = nodeTree;
                if (tree != null) {
                    rootView.setUiNodeTree(tree);
                }
                mCurrentPhase = 0;
                monitor.end(2, "main_time_all");
                reportSuccess();
                if (renderListener != null) {
                    renderListener.onRefreshSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Before prepare, the call is only parked in registerMap for execute, and this path does not
     * check isDestroyed or invalid. After prepare it is posted to the worker, behind the prepare
     * task, with libs as JSON or "[]" when null.
     */
    @Override
    public void register(final JSONArray libs, final String url) {
        if (!isPrepared()) {
            if (registerMap == null) {
                registerMap = new HashMap<String, String>();
            }
            registerMap.put(url, libs == null ? "[]" : JSON.toJSONString(libs, SerializerFeature.DisableCircularReferenceDetect));
            return;
        }

        if (isDestroyed() || isInvalid()) {
            return;
        }

        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.register(MUSDKInstance.this,
                        libs == null ? "[]" :
                                JSON.toJSONString(libs, SerializerFeature.DisableCircularReferenceDetect),
                        url);
            }
        });
    }


    @Override
    public void registerExecuteListener(IMUSExecuteListener listener) {
        executeListener = listener;
    }

    /**
     * Callbacks are kept per name in a HashSet, so registering the same callback twice leaves one
     * entry, and one removeNativeEventCallback removes it.
     */
    @Override
    public void registerNativeEventCallback(String stateName, NativeEventCallback callback) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please register native state listener in main thread");
        }
        Set<NativeEventCallback> ob = nativeEventObservers.get(stateName);
        if (ob == null) {
            ob = new HashSet<>();
            nativeEventObservers.put(stateName, ob);
        }
        ob.add(callback);
    }

    @Override
    @MainThread
    public void registerNativeStateListener(String stateName, OnNativeStateChangeListener listener) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please register native state listener in main thread");
        }
        Set<OnNativeStateChangeListener> ob = nativeStateObservers.get(stateName);
        if (ob == null) {
            ob = new HashSet<>();
            nativeStateObservers.put(stateName, ob);
        }
        ob.add(listener);
    }

    @Override
    public void registerRenderListener(IMUSRenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void removeNativeEventCallback(String stateName, NativeEventCallback callback) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please unregister native state listener in main thread");
        }
        Set<NativeEventCallback> ob = nativeEventObservers.get(stateName);
        if (ob == null || ob.isEmpty()) {
            return;
        }
        ob.remove(callback);
    }

    @Override
    public void removeRenderListener() {
        renderListener = null;
    }


    /**
     * Removes only pending posts of this exact runnable from the main handler; the worker queue is
     * untouched.
     */
    public void removeTaskFromMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * On the calling thread it sets renderCalled, starts phase-1 timing and sets mCurrentPhase to
     * 1. The worker task clears rendered so UI tasks created during rendering stay on the worker,
     * then calls native render with the data as JSON ("{}" when null).
     */
    @Override
    public void render(final JSONObject data, final Map<String, String> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (monitorInfo.isPreBuild()) {
            // 报告一个普通模板异常
            MUSAppMonitor.reportAvailableDowngradeUsePreBuild(getMonitorInfo(), "");
        }
        renderCalled = true;
        monitor.start(1, "thread_delay_time_before");
        monitor.start(1, "main_time_all");
        mCurrentPhase = 1;
        isRenderedCalled = true;

        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(1, "thread_delay_time_before");
                rendered = false;
                addToExtEnv(options);
                long startTime = System.currentTimeMillis();
                String initData = data == null ? "{}" :
                        JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
                MUSInstanceNativeBridge.render(MUSDKInstance.this,
                        initData,
                        options == null ? "" : JSON.toJSONString(options, SerializerFeature.DisableCircularReferenceDetect));
                monitor.commitTime(1, "bg_time_all", System.currentTimeMillis() - startTime);
            }
        });

        // For example, refresh(d, null) called before render parks d. Render then posts its own
        // task and calls refresh(d, null), which now passes the renderCalled check and posts
        // behind the render task, and the parked fields are cleared. A parked call with both
        // arguments null is not replayed.
        if (refreshData != null || refreshOptions != null) {
            // 发现缓存的有刷新动作，这里处理一下
            refresh(refreshData, refreshOptions);
            refreshData = null;
            refreshOptions = null;
        }
    }

    /**
     * 根据url下载模板并渲染。
     * 内部会自动执行prepare接口
     * @param tplUrl 模板url
     * @param bundleUrl bundleUrl
     * @param data initData
     * @param options options
     */
    @Override
    public void renderByUrl(String tplUrl, String bundleUrl, final JSONObject data, final Map<String, String> options) {
        // An empty tplUrl ends the call before anything is recorded. A missing HTTP adapter ends
        // it after bundleUrl and instanceInfo are recorded but before monitorInfo is updated.
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(tplUrl)) {
            if (MUSLog.isOpen()) {
                MUSLog.e("[renderByUrl] url is empty!");
            }
            return;
        }
        addInstanceEnv("bundleUrl", bundleUrl);
        // instanceInfo {url: "", bundleUrl: ""}
        JSONObject info = new JSONObject();
        info.put("url", tplUrl);
        info.put("bundleUrl", bundleUrl);
        addInstanceEnv("instanceInfo", info.toJSONString());

        if (MUSDKManager.getInstance().getHttpAdapter() == null) {
            if (MUSLog.isOpen()) {
                MUSLog.e("[renderByUrl] httpAdapter is null");
            }
            return;
        }
        monitorInfo.setScriptUrl(tplUrl);
        monitorInfo.setBundleUrl(bundleUrl);
        final long startTime = System.currentTimeMillis();
        // A bundleUrl path starting with one of the three dev prefixes marks the download as a
        // debug test. If parsing throws, the error is only logged and the flag stays false.
        boolean isDebugTest = false;
        try {
            String path = Uri.parse(bundleUrl).getPath();
            if (path != null &&
                    (path.startsWith("/zenvoza_scan_dev") ||
                            path.startsWith("/zenvoza_dev") ||
                            path.startsWith("/zenvoza_scan"))) {
                isDebugTest = true;
            }
        } catch (Throwable t) {
            MUSLog.e("parse bundleUrl error", t);
        }
        // On failure the main thread resets the phase and reports onRenderFailed with code 2,
        // marked fatal, without setting invalid. On success the main thread runs prepare and then
        // render with the same options, so prepare's worker task is queued before render's.
        MUSTemplateManager.getInstance().downloadOrLoadCache(tplUrl, null, null, isDebugTest, monitorInfo, new IMUSTemplateManager.DownloadCallback() {
            @Override
            public void onFailed(final String errorDesc) {
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        mCurrentPhase = 0;
                        MUSAppMonitor.reportAvailableTemplateError(monitorInfo, "not download");
                        if (renderListener != null) {
                            renderListener.onRenderFailed(MUSDKInstance.this, 2, errorDesc, true);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final IMUSTemplateManager.TemplateFile result) {
                if (!result.isCache()) {
                    setMonitorDetailTime("page_wlm_download", System.currentTimeMillis() - startTime);
                }
                setMonitorDetailDims("page_download_cache", String.valueOf(result.isCache()));
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        prepare(result.getBinary(), options);
                        render(data, options);
                        addPerformance(1, System.currentTimeMillis() - startTime);
                    }
                });
            }
        });
    }

    /**
     * Fatal codes mark the instance invalid. The main-thread hop resets the phase to 0, reports
     * the code as a string and notifies onRenderFailed.
     */
    @WorkerThread
    public void renderFail(final int errCode, final String msg) {
        if (MUSError.isFatal(errCode)) {
            invalid = true;
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mCurrentPhase = 0;
                MUSAppMonitor.reportRenderError(monitorInfo, String.valueOf(errCode), msg);
                if (renderListener != null) {
                    renderListener.onRenderFailed(MUSDKInstance.this, errCode, msg, MUSError.isFatal(errCode));
                }
            }
        });
    }

    /**
     * Runs on the worker. rendered becomes true first, so later enqueueTask calls target the main
     * thread, and the tree pre-allocates against the UI context here. The main-thread hop marks
     * renderSuccessed for destroy's report, installs the tree on rootView, ends phase-1 timing and
     * records page_render_time before notifying the listener.
     */
    @WorkerThread
    public void renderSuccess() {
        rendered = true;
        UINodeTree tree = nodeTree;
        if (tree != null) {
            tree.preAllocate(getUIContext());
        }
        monitor.start(1, "thread_delay_time_after");
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                renderSuccessed = true;
                monitor.end(1, "thread_delay_time_after");
                UINodeTree tree = nodeTree;
                if (tree == null) {
                    MUSLog.e("render not called correctly after renderSuccess");
                } else {
                    // apply current tree to rootView
                    rootView.setUiNodeTree(tree);
                }
                mCurrentPhase = 0;
                monitor.end(1, "main_time_all");
                // The cast to long drops the fraction of the average, so an average of 123.7 is
                // recorded as 123 ms.
                MUSMonitor.Count countNode = (MUSMonitor.Count) monitor.getRenderSummary().get("main_time_all");
                double timeAll = countNode.avg();

                // internal monitor needs outcome in detail section
                setMonitorDetailTime("page_render_time", (long)timeAll);
                reportSuccess();
                if (renderListener != null) {
                    renderListener.onRenderSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Unlike the other failure paths, this marks the instance invalid whatever the code is.
     */
    @WorkerThread
    public void reportFatalError(final int errCode, final String errMsg) {
        invalid = true;
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.reportFatalError(monitorInfo, String.valueOf(errCode), errMsg);
                if (renderListener != null) {
                    renderListener.onFatalException(MUSDKInstance.this, errCode, errMsg);
                }
            }
        });
    }

    /**
     * Leaves invalid unchanged. It only reports the error and calls onJSException on the main
     * thread.
     */
    @WorkerThread
    public void reportJsException(final int errCode, final String errMsg) {
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.reportJSError(monitorInfo, String.valueOf(errCode), errMsg);
                if (renderListener != null) {
                    renderListener.onJSException(MUSDKInstance.this, errCode, errMsg);
                }
            }
        });
    }

    /**
     * toUrl selects the receiver: the two-argument form uses "window", and visibility changes use
     * "document". An empty message name is logged and dropped.
     */
    @Override
    public void sendInstanceMessage(@NonNull String toUrl, @NonNull final String msgName, @Nullable final JSONObject args) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(msgName)) {
            MUSLog.e(this, "sendWindowMessage of emtpy eventName");
            return;
        }
        final String toWindowURL = toUrl;
        workHandler.post(new RunnableEx() {
            public void safeRun()   {
               MUSInstanceNativeBridge.sendInstanceMessage(
                       MUSDKInstance.this,
                       toWindowURL,
                       msgName,
                       MUSValue.ofJSON(args)
                );
            }
        });
    }

    @Override
    public void sendInstanceMessage(@NonNull final String msgName, @Nullable final JSONObject args) {
        sendInstanceMessage("window", msgName, args);
    }

    private void sendVisibilityChange(boolean hidden) {
        JSONObject dic = new JSONObject();
        dic.put("hidden", hidden);
        sendInstanceMessage("document", "visibilitychange", dic);
    }

    /**
     * Assigned on the worker, so the new context takes effect after bridge calls posted earlier.
     * getExecuteContext reads the field directly on whatever thread calls it.
     */
    @Override
    public void setExecuteContext(final Object context) {
        postTaskToJs(new Runnable() {
            @Override
            public void run() {
                setExecuteContextInternal(context);
            }
        });
    }

    public void setExecuteContextInternal(Object executeContext) {
        this.executeContext = executeContext;
    }

    public void setJustCreateTagName(String justCreateTagName) {
        this.tempTagName = justCreateTagName;
    }

    @Override
    public void setMonitorDetailDims(@NonNull String key, String val) {
        monitor.setDetailDims(key, val);
    }

    @Override
    public void setMonitorDetailTime(@NonNull String key, long time) {
        monitor.setDetailTime(key, time);
    }

    private void setRootHeight(int height) {
        rootHeight = height;
    }

    private void setRootWidth(int width) {
        rootWidth = width;
    }

    /**
     * Each call replaces the whole tree. rootView switches to it only when a later renderSuccess
     * or refreshSuccess hop runs.
     */
    @WorkerThread
    public void setRootNode(@NonNull UINode uiNode) {
        nodeTree = new UINodeTree(uiNode);
        nodeTree.setIncrementalMountEnabled(incremental);
    }

    @Override
    public void setTag(String key, Object object) {
        extraObject.put(key, object);
    }

    /**
     * Gathers the tree's pending batch tasks on the worker and appends a task that copies the
     * tree's size into rootHeight and rootWidth. It hands them to enqueueTask as one unit, so they
     * run together: on the worker before the first success, on the main thread afterwards, or as
     * part of an open batch.
     */
    @WorkerThread
    public void swap() {
        final UINodeTree tree = nodeTree;
        if (tree == null) {
            return;
        }
        final List<Runnable> idleTasks = new LinkedList<>();
        tree.collectBatchTasks(idleTasks);
        idleTasks.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                setRootHeight(tree.getHeight());
                setRootWidth(tree.getWidth());
            }
        });
        // mCurrentPhase is 0 when idle, 1 during render and 2 during refresh. It is captured now
        // so batch_time is charged to the phase active when swap ran, even if the field has
        // changed by the time the task runs. Phase 0 commits nothing.
        final int phase = mCurrentPhase;

        enqueueTask(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                long startTime = System.currentTimeMillis();
                for (Runnable task : idleTasks) {
                    task.run();
                }
                if (phase != 0) { // 当前在刷新或者渲染阶段
                    monitor.commitTime(phase, "batch_time", System.currentTimeMillis() - startTime);
                }
            }
        });
    }

    /**
     * rendered is cleared on the worker, after work already queued there, so later UI tasks go
     * back to the worker. rootView is released right away on the calling thread.
     */
    @Override
    public void switchToBackground() {
        if (isDestroyed()) {
            return;
        }
        postTaskToJs(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                rendered = false;
            }
        });
        rootView.release(true);
    }

    @Override
    public boolean switchToForeground() {
        return true;
    }


    @Override
    @MainThread
    public void unregisterNativeStateListener(String stateName, OnNativeStateChangeListener listener) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please unregister native state listener in main thread");
        }
        Set<OnNativeStateChangeListener> ob = nativeStateObservers.get(stateName);
        if (ob == null || ob.isEmpty()) {
            return;
        }
        ob.remove(listener);
    }

    /**
     * Width, height and direction are forwarded unchanged to the native side on the worker. The
     * two-argument form takes the direction from MUSEnvironment.
     */
    @Override
    public void updateContainerSize(final float width, final float height, final boolean isRTL) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.updateSize(MUSDKInstance.this, width, height, isRTL);
            }
        });
    }

    /**
     * Stores the value and then notifies that name's listeners synchronously. Setting the same
     * value again still notifies them.
     */
    @Override
    public void updateNativeState(String name, String val) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please update native state in main thread");
        }
        nativeState.put(name, val);
        notifyNativeStateChange(name, val);
    }

    @Override
    public void updateContainerSize(final float width, final float height) {
        updateContainerSize(width, height, MUSEnvironment.isLayoutDirectionRTL());
    }

    /**
     * The instance is visible only when both flags hold. For example, an attached root during a
     * pause (viewVisible true, windowVisible false) sends false. The value is computed on the
     * calling thread and sent on the worker in call order.
     */
    private void triggerVisibleChange() {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        final boolean visible = windowVisible && viewVisible;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSInstanceNativeBridge.setVisible(MUSDKInstance.this, visible);
            }
        });
    }

}
