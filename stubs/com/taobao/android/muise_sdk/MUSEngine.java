// Stand-in for the muise engine's global setup (com.taobao.android.muise_sdk.MUSEngine): it
// registers modules and UI node kinds and keeps the global config the script reads.
package com.taobao.android.muise_sdk;

import android.app.Application;
import android.content.Context;

import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.MUSModuleManager;
import com.taobao.android.muise_sdk.module.ModuleFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSEngine {
    private static final Map<String, Object> UI_NODES = new ConcurrentHashMap<>();
    private static final Map<String, String> GLOBAL_CONFIG = new ConcurrentHashMap<>();
    private static volatile boolean sInitDone;

    public static void init(Application application) {
        MUSEnvironment.sApp = application;
        sInitDone = true;
    }

    public static boolean isInitDone() {
        return sInitDone;
    }

    public static void registerModule(String name, Class<? extends MUSModule> cls) {
        MUSModuleManager.registerModule(name, cls);
    }

    public static void registerModule(String name, ModuleFactory<? extends MUSModule> factory) {
        MUSModuleManager.registerModule(name, factory);
    }

    /** A UI node kind by tag: its class or its holder. */
    public static void registerUINode(String name, Object nodeClassOrHolder) {
        UI_NODES.put(name, nodeClassOrHolder);
    }

    public static Object getUINode(String name) {
        return UI_NODES.get(name);
    }

    public static void setUpGlobalConfig(String key, String value) {
        GLOBAL_CONFIG.put(key, value);
    }

    public static String getGlobalConfig(String key) {
        return GLOBAL_CONFIG.get(key);
    }

    public static void updateLayoutParams(Context context) {
    }

    public static void updateDelayedNativeRegister() {
    }
}
