/*
 * Exposes one debugger instance for the whole process. getInstance returns a no-op stub until
 * debugging is switched on and an Application is known; after that it lazily builds a single
 * XSDebugImpl using double-checked locking on the class. Debugging is switched on either by init,
 * when the application is debuggable, or by turnOn. Global plugin tasks queued in sInitTasks run
 * against the real instance when it is created, or immediately if it already exists.
 */
package com.taobao.android.muise_sdk.chrome;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.muise_sdk.chrome.impl.XSDebugImpl;
import com.taobao.android.muise_sdk.chrome.impl.XSDebugRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class XSDebugger {

  public static final String LOG_TAG = "XSDebugger";

  /**
   * The switch that getInstance reads; init and turnOn write it.
   */
  private static volatile boolean sIsOn = false;

  /**
   * Volatile, so the unlocked read in getInstance sees a fully published instance.
   */
  private static volatile XSDebuggerInterface REAL_INSTANCE;

  private static volatile Application sContext;

  /**
   * Every registered task stays here, and makeInstance replays all of them on the new instance.
   */
  private static ConcurrentLinkedQueue<XSDInitTask> sInitTasks = new ConcurrentLinkedQueue<>();

  /**
   * The stub handed out while debugging is off: connect logs and reports failure, isConnected is
   * false, and every other call does nothing.
   */
  private static XSDebuggerInterface sFakeInst = new XSDebuggerInterface() {
    @Override
    public boolean connect(String url) {
      Log.e(LOG_TAG, "Not support debug");
      return false;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void init(Application context) {

    }

    @Override
    public boolean isConnected() {
      return false;
    }

    @Override
    public void notifyPlugin(String pluginName, Object scope, String type, String method, Map<String, Object> param) {

    }

    @Override
    public void releasePlugin(Object scope) {
    }

    @Override
    public void releasePlugin(String name, Object scope) {
    }

    @Override
    public void requirePlugin(String name, Object scope, Map<String, Object> param) {

    }

  };

  @NonNull
  public static XSDebuggerInterface getInstance() {
    // Both conditions are needed: if sIsOn is true but there is no context yet, as after an early
    // turnOn, the stub is still returned and nothing is created.
    if (!sIsOn || sContext == null) {
      return sFakeInst;
    }

    if (REAL_INSTANCE != null) {
      return REAL_INSTANCE;
    }

    synchronized (XSDebugger.class) {
      if (REAL_INSTANCE != null) {
        return REAL_INSTANCE;
      }

      // Created at most once; later calls return this same object, since nothing shown clears it.
      REAL_INSTANCE = makeInstance();
      return REAL_INSTANCE;
    }
  }

  public synchronized static void init(Application context) {
    sContext = context;
    // The switch follows the manifest flag and is true only for a debuggable application.
    sIsOn = isDebugMode(context);
    if (sIsOn) {
      getInstance(); // create debugger instance
    }
  }

  public static boolean isDebugMode(Context ctx) {
    // Returns false if the application context or its info is missing; otherwise it tests the
    // FLAG_DEBUGGABLE bit, so flags without that bit give false.
    return ctx.getApplicationContext() != null && ctx.getApplicationContext()
        .getApplicationInfo() != null &&
        (ctx.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  private static XSDebuggerInterface makeInstance() {
    if (isDebugMode(sContext) || sIsOn) {
      XSDebugImpl xsDebug = new XSDebugImpl();
      xsDebug.init(sContext);

      // init register plugin
      for (XSDInitTask task : sInitTasks) {
        task.onTurnOn(xsDebug);
      }

      return xsDebug;
    }

    return sFakeInst;
  }

  public static void registerGlobalPlugin(final XSDInitTask task) {
    // Queued first, so an instance created later will also run this task.
    sInitTasks.add(task);

    XSDebuggerInterface inst = getInstance();
    if (inst != sFakeInst) {
      // Already turned on, init immediately
      task.onTurnOn(inst);
    }
  }

  public static void registerPlugin(String tag, Class<? extends AbsXSPlugin> cls) {
    XSDebugRegistry.register(tag, cls);
  }

  public static void turnOn() {
    // Called before init, sContext is null, so the debuggable check is skipped.
    Application context = sContext;
    // With a known, debuggable context, init has already set the switch, so nothing more is done.
    if (context != null && isDebugMode(context)) {
      return;
    }
    sIsOn = true;
    getInstance();
  }

  public interface XSDInitTask {

    /**
     * 打开调试
     *
     * @param xsDebugger 调试器实例
     */
    @AnyThread
    void onTurnOn(XSDebuggerInterface xsDebugger);
  }

  public interface XSDebuggerInterface {

    /**
     * 连接 Chrome Inspector 服务器
     *
     * @param wsDomain 服务端部署的域名
     * @return 连接成功还是失败
     */
    boolean connect(String wsDomain);

    /**
     * 断开连接 Chrome Inspector 服务器
     */
    void disconnect();

    /**
     * 是否和服务器连接
     *
     * @return 是否和服务器连接
     */
    boolean isConnected();

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Application context);

    /**
     * 发送消息给插件
     *
     * @param id     插件唯一标识
     * @param scope  作用域
     * @param method 目标方法
     * @param param  参数
     */
    void notifyPlugin(String id, Object scope, String type, String method, @Nullable Map<String, Object> param);

    /**
     * 释放插件
     * 和 RequirePlugin 配对使用
     *
     * @param scope 作用域
     */
    void releasePlugin(Object scope);

    /**
     * 释放插件
     * 和 RequirePlugin 配对使用
     *
     * @param pluginName 插件名
     * @param scope 作用域
     */
    void releasePlugin(String pluginName, Object scope);

    /**
     * 注册插件
     *
     * @param name  插件名
     * @param scope 作用域
     * @param param 参数
     */
    void requirePlugin(String name, Object scope, @Nullable Map<String, Object> param);
  }
}
