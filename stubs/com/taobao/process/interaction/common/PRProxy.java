// Stand-in for the process-interaction SDK (common.PRProxy): a registry of proxy implementations
// by type, within this process.
package com.taobao.process.interaction.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PRProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    public static <T> void set(Class<T> type, Object impl) {
        PROXIES.put(type, impl);
    }

    public static Object get(Class<?> type) {
        return PROXIES.get(type);
    }
}
