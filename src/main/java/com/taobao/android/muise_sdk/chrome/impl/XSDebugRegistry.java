/*
 * Keeps a static, thread-safe table of plugin classes keyed by name, preloaded with one entry;
 * callers look classes up by name or add more at runtime.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.devtool.ZenvozaPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XSDebugRegistry {

    private static Map<String, Class<? extends AbsXSPlugin>> REG = new ConcurrentHashMap<>();

    static {
        REG.put("zenvoza", ZenvozaPlugin.class);
    }

    public static Class<? extends AbsXSPlugin> getPluginClass(String name) {
        // Returns null when no class is registered under the name.
        return REG.get(name);
    }

    /**
     * Registering a name that is already present replaces its class, the preloaded entry included.
     */
    public static void register(String name, Class<? extends AbsXSPlugin> clz) {
        REG.put(name, clz);
    }
}
