// Stand-in for the orange remote-config SDK (com.taobao.orange.OrangeConfig). Instead of
// fetching namespaces from the config server, after init each namespace is read from the settings
// file that the app ships for it (classpath resource orange/NAMESPACE.json: {key: value}; values
// that are objects or arrays are kept as their JSON text). Listeners are
// called (posted to the main thread) when they register for a loaded namespace, when init loads their namespace (each init
// delivers again) and on every update (updateConfigs, which stands for a
// push from the server).
package com.taobao.orange;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> namespaces = new ConcurrentHashMap<>();
    private final Map<String, List<OConfigListener>> listeners = new ConcurrentHashMap<>();
    private final java.util.Set<String> loaded = java.util.Collections.newSetFromMap(new ConcurrentHashMap<>());
    private volatile boolean initialized;
    private OConfig config;
    private String userId;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, OConfig config) {
        this.config = config;
        initialized = true;
        for (String ns : new ArrayList<>(listeners.keySet())) {
            if (getConfigs(ns) != null) notifyListeners(ns);
        }
    }

    /**
     * Reads a namespace's shipped values (resource orange/NAMESPACE.json, a flat JSON object) the
     * first time it is asked for.
     */
    private Map<String, String> load(String namespace) {
        Map<String, String> values = namespaces.get(namespace);
        if (values != null || !initialized || loaded.contains(namespace)) return values;
        loaded.add(namespace);
        try (InputStream in = OrangeConfig.class.getClassLoader().getResourceAsStream("orange/" + namespace + ".json")) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = root.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, root.optString(key));
            }
            namespaces.put(namespace, map);
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public OConfig getOConfig() {
        return config;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, String> getConfigs(String namespace) {
        Map<String, String> values = namespace == null ? null : load(namespace);
        return values == null ? null : new HashMap<>(values);
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        Map<String, String> values = namespace == null ? null : load(namespace);
        String value = values == null ? null : values.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * A custom namespace holds one text value under the key "content".
     */
    public String getCustomConfig(String namespace, String defaultValue) {
        return getConfig(namespace, "content", defaultValue);
    }

    public void registerListener(String[] names, OConfigListener listener, boolean append) {
        if (names == null || listener == null) return;
        for (String ns : names) {
            List<OConfigListener> list = listeners.get(ns);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(ns, list);
            }
            if (!list.contains(listener)) list.add(listener);
            Map<String, String> values = initialized ? getConfigs(ns) : null;
            // delivered off the caller's stack, to a listener still registered then
            if (values != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (listeners.getOrDefault(ns, List.of()).contains(listener)) listener.onConfigUpdate(ns, getConfigs(ns));
            });
        }
    }

    public void unregisterListener(String[] names) {
        if (names == null) return;
        for (String ns : names) listeners.remove(ns);
    }

    public void unregisterListener(String[] names, OConfigListener listener) {
        if (names == null) return;
        for (String ns : names) {
            List<OConfigListener> list = listeners.get(ns);
            if (list != null) list.remove(listener);
        }
    }

    /**
     * Replaces a namespace's values and tells its listeners.
     */
    public void updateConfigs(String namespace, Map<String, String> values) {
        if (namespace == null) return;
        if (values == null) namespaces.remove(namespace);
        else namespaces.put(namespace, new HashMap<>(values));
        notifyListeners(namespace);
    }

    private void notifyListeners(String namespace) {
        List<OConfigListener> list = listeners.get(namespace);
        if (list == null) return;
        Map<String, String> values = getConfigs(namespace);
        for (OConfigListener l : list) l.onConfigUpdate(namespace, values == null ? new HashMap<>() : values);
    }
}
