/*
 * Keeps a process-wide map from a numeric id to an SnsAuthCallback, keyed by the id's decimal
 * string. A callback stored with putCallback can later be fetched with getCallback and dropped
 * with removeCallback.
 */
package sns.auth.core;

import java.util.HashMap;

import sns.auth.core.callback.SnsAuthCallback;

/**
 * 按id缓存用户接口的Callback。
 */
public class CallbackCache {
    /**
     * key 为id的字符串形式
     */
    public static HashMap<String, SnsAuthCallback> callbacks = new HashMap<String, SnsAuthCallback>();

    /**
     * @param id 回调id
     * @return SnsAuthCallback
     */
    public static SnsAuthCallback getCallback(long id) {
        // Returns null both for an unknown id and when the map field itself is null; unlike put
        // and remove, this read takes no class lock.
        return callbacks != null ? callbacks.get(String.valueOf(id)) : null;
    }

    /**
     * @param id 回调id
     * @param callback 对应callback
     */
    public static void putCallback(long id, SnsAuthCallback callback) {
        synchronized (CallbackCache.class) {
            if (callbacks != null) {
                callbacks.put(String.valueOf(id), callback);
            }
        }
    }

    public static void removeCallback(long id) {
        synchronized (CallbackCache.class) {
            if (callbacks != null) {
                callbacks.remove(String.valueOf(id));
            }
        }
    }
}
