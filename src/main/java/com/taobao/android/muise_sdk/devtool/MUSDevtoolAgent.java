/*
 * Static bridge between a devtool session and the SDK's live instances. connect and disconnect
 * flip a volatile flag, a global engine config entry and native detail logging, then post a task
 * to each live instance's main thread to show or hide its id tag. onMessage routes incoming
 * debugger commands: those without an instanceId are handled here against the template replacement
 * store or forwarded to the native common bridge, while those with one are posted to that
 * instance's JS thread. Outgoing messages go through executeSendMessage to a handler that
 * getInstance creates lazily.
 */
package com.taobao.android.muise_sdk.devtool;

import android.text.TextUtils;

import androidx.annotation.AnyThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSEngine;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.jni.MUSCommonNativeBridge;
import com.taobao.android.muise_sdk.jni.MUSInstanceNativeBridge;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.RunnableEx;

public class MUSDevtoolAgent {

  /**
   * Volatile so that isDevConnect called from any thread sees the latest connect or disconnect.
   */
  private static volatile boolean DEV_CONNECT = false;
  /**
   * Built lazily by getInstance; once set it is never reassigned.
   */
  private static volatile MUSDevtoolHandler deubbgerHandler = null;

  @AnyThread
  public static void connect() {
    MUSCommonNativeBridge.setDetailLogSwitch(true);
    MUSEngine.setUpGlobalConfig("is_debugger_connected", "true");
    DEV_CONNECT = true;
    // Destroyed instances are skipped, and the tag change is posted to each instance's main thread
    // instead of running on the caller's thread.
    for (MUSInstance inst : MUSDKManager.getInstance().getAllInstance()) {
      if (inst.isDestroyed()) {
        continue;
      }
      // The cast assumes each instance from getAllInstance is a MUSDKInstance; connect has no try
      // block, so a failing cast would reach the caller.
      final MUSDKInstance instance = (MUSDKInstance)inst;
      instance.postTaskToMain(new RunnableEx() {
        @Override
        public void safeRun() throws Exception {
          instance.debugShowInstIdTag();
        }
      });
    }
  }

  @AnyThread
  public static void disconnect() {
    // The flag is cleared first and native logging is turned off last, the reverse of the order in
    // connect.
    DEV_CONNECT = false;
    MUSEngine.setUpGlobalConfig("is_debugger_connected", "false");
    MUSCommonNativeBridge.setDetailLogSwitch(false);
    for (MUSInstance inst : MUSDKManager.getInstance().getAllInstance()) {
      if (inst.isDestroyed()) {
        continue;
      }
      final MUSDKInstance instance = (MUSDKInstance)inst;
      instance.postTaskToMain(new RunnableEx() {
        @Override
        public void safeRun() throws Exception {
          instance.debugHideInstIdTag();
        }
      });
    }
  }

  @AnyThread
  public static void executeSendMessage(String method, String params) {
    // Exceptions from the handler are only printed, so a failed send never reaches the caller.
    try {
      getInstance().handleDebugMessage(method, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Double-checked locking on the volatile field, with MUSDevtoolHandler.class as the lock; the
   * handler it returns is always a MUSDevtoolPlugin.
   */
  public static MUSDevtoolHandler getInstance() {
    if (deubbgerHandler == null) {
      synchronized (MUSDevtoolHandler.class) {
        if (deubbgerHandler == null) {
          deubbgerHandler = new MUSDevtoolPlugin();
        }
      }
    }
    return deubbgerHandler;
  }

  public static boolean isDevConnect() {
    return DEV_CONNECT;
  }

  @AnyThread
  public static void onMessage(final String method, final com.alibaba.fastjson.JSONObject param) {
    try {
      // Read before the method check, so a null param throws here and is logged by the outer
      // catch.
      Integer instanceId = param.getInteger("instanceId");
      if (method == null || method.isEmpty()) {
        return;
      }
      if (instanceId == null) {
        int action = -1;
        // Maps method names to action codes; any other name leaves -1 and falls through to the
        // default branch, which forwards the message to native.
        switch (method) {
          case "Zenvoza.dumpAllInstance":
            action = 0;
            break;
          case "Zenvoza.setTemplateReplace":
            action = 1;
            break;
          case "Zenvoza.showAllTemplateReplace":
            action = 2;
            break;
          case "Zenvoza.clearAllTemplateReplace":
            action = 3;
            break;
        }

        switch (action) {
          case 0:
            for (MUSInstance item : MUSDKManager.getInstance().getAllInstance()) {
              if (item.isDestroyed()) {
                continue;
              }
              final MUSDKInstance instance = (MUSDKInstance)item;
              // A dump-all becomes one "Zenvoza.dumpInstance" message with empty params per live
              // instance, each run on that instance's JS thread.
              instance.postTaskToJs(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                  MUSInstanceNativeBridge
                      .debugHandleServerMsg(instance, "Zenvoza.dumpInstance", "{}");
                }
              });
            }
            break;
          case 1:
            String replaceKey = param.getString("key");
            String srcReplace = param.getString("value");
            // An empty or missing value stores null for the key, e.g. {"key":"a","value":""} sets
            // the replacement for "a" to null.
            if (TextUtils.isEmpty(srcReplace)) {
              MUSTemplateManager.getInstance().setLocalReplace(replaceKey, null);
            } else {
              MUSTemplateManager.getInstance().setLocalReplace(replaceKey, srcReplace);
            }
            break;
          case 2:
            MUSLog.i("[Template]",
                "[Replace] current replacement: "
                    + JSON.toJSONString(
                        MUSTemplateManager.getInstance().getLocalReplaceSnapshot(), true));
            break;
          case 3:
            MUSTemplateManager.getInstance().clearLocalReplace();
            break;
          default:
            MUSCommonNativeBridge.debugHandleServerMsg(method, param.toJSONString());
            break;
        }
        return;
      }

      // Instance-scoped messages are dropped silently when the id is unknown or the instance is
      // destroyed.
      final MUSDKInstance inst = (MUSDKInstance)MUSDKManager.getInstance()
          .queryInstance(instanceId);

      if (inst == null || inst.isDestroyed()) {
        return;
      }

      // The method and the param, serialized back to a JSON string, are handled natively on the
      // instance's JS thread.
      inst.postTaskToJs(new RunnableEx() {
        @Override
        public void safeRun() throws Exception {
          MUSInstanceNativeBridge.debugHandleServerMsg(inst, method, param.toJSONString());
        }
      });
    } catch (Exception e) {
      // Any failure in routing is logged and not rethrown.
      MUSLog.e("Debugger", "onMessage err", e);
    }
  }
}
