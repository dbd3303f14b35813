// Stand-in for WindVane's android.taobao.windvane.jsbridge.WVPluginManager: the JS bridge's plug-in
// registry by name; a name it has no plug-in for is asked of the registered IJsBridgeService.
package android.taobao.windvane.jsbridge;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.router.NavRequest;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();
    private static volatile IJsBridgeService jsBridgeService;

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls) {
        registerPlugin(name, cls, true);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls, boolean isSingleton) {
        if (name != null && cls != null) {
            PLUGINS.put(name, cls);
        }
    }

    public static void unregisterPlugin(String name) {
        if (name != null) {
            PLUGINS.remove(name);
        }
    }

    /** The app's bridge service; the page bridge (WVJsBridge) asks the same one. */
    public static void registerWVJsBridgeService(IJsBridgeService service) {
        jsBridgeService = service;
        WVJsBridge.getInstance().setJsBridgeService(service);
    }

    public static Class<? extends WVApiPlugin> getPluginClass(String name) {
        Class<? extends WVApiPlugin> cls = name == null ? null : PLUGINS.get(name);
        IJsBridgeService service = jsBridgeService;
        if (cls == null && name != null && service != null) {
            cls = service.getBridgeClass(name);
        }
        return cls;
    }

    /** A new plug-in of that name for a page, or null when none is known. */
    public static WVApiPlugin createPlugin(String name, Context context, NavRequest webView) {
        Class<? extends WVApiPlugin> cls = getPluginClass(name);
        if (cls == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = cls.getDeclaredConstructor().newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
