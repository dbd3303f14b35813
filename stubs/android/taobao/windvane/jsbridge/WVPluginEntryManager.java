// Stand-in for WindVane's plug-in entry registry (android.taobao.windvane.jsbridge.WVPluginEntryManager):
// it makes each named plug-in once for its page, from the classes registered by name or, failing
// that, from the plug-in manager's classes and the app's bridge service set on WVJsBridge.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.router.NavRequest;

public class WVPluginEntryManager {
    private static final Map<String, Class<? extends WVApiPlugin>> REGISTERED = new ConcurrentHashMap<>();

    private final Context mContext;
    private final NavRequest mWebView;
    private final Map<String, WVApiPlugin> mEntries = new HashMap<>();

    public WVPluginEntryManager(Context context, NavRequest webView) {
        mContext = context;
        mWebView = webView;
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls) {
        REGISTERED.put(name, cls);
    }

    public static void unregisterPlugin(String name) {
        REGISTERED.remove(name);
    }

    public synchronized WVApiPlugin getEntry(String name) {
        WVApiPlugin plugin = mEntries.get(name);
        if (plugin != null || name == null) {
            return plugin;
        }
        Class<? extends WVApiPlugin> cls = REGISTERED.get(name);
        if (cls == null) {
            cls = WVPluginManager.getPluginClass(name);
        }
        IJsBridgeService service = WVJsBridge.getInstance().getJsBridgeService();
        if (cls == null && service != null) {
            cls = service.getBridgeClass(name);
        }
        if (cls == null) {
            return null;
        }
        try {
            plugin = cls.newInstance();
        } catch (Exception e) {
            return null;
        }
        plugin.initialize(mContext, mWebView);
        mEntries.put(name, plugin);
        return plugin;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public synchronized void onDestroy() {
        mEntries.clear();
    }
}
