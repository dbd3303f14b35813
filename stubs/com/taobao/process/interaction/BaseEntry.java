// Stand-in for the process-interaction SDK (BaseEntry): registered extensions are created in this
// process and looked up by the extension interface they serve.
package com.taobao.process.interaction;

import com.taobao.process.interaction.extension.registry.ExtensionMetaInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseEntry {
    private static final Map<String, String> CLASS_BY_INTERFACE = new ConcurrentHashMap<>();
    private static final Map<String, Object> INSTANCES = new ConcurrentHashMap<>();

    public static void registerExtension(List<ExtensionMetaInfo> infos) {
        if (infos == null) return;
        for (ExtensionMetaInfo info : infos) {
            if (info.interfaces == null) continue;
            for (String itf : info.interfaces) CLASS_BY_INTERFACE.put(itf, info.className);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getExtension(Class<T> type) {
        String className = CLASS_BY_INTERFACE.get(type.getName());
        if (className == null) return null;
        Object instance = INSTANCES.get(className);
        if (instance == null) {
            try {
                instance = Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
            INSTANCES.put(className, instance);
        }
        return (T) instance;
    }
}
