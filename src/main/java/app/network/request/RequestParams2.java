/*
 * Holds string request parameters plus an arbitrary extra object, with every accessor synchronized
 * on the instance.
 */
package app.network.request;

import java.util.HashMap;
import java.util.Map;

public class RequestParams2 {

    public HashMap<String, String> params = new HashMap<String, String>();
    public Object extra = null;


    public synchronized String getParam(String key) {
        return params.get(key);
    }

    /**
     * 获取请求参数map的copy，防止在其他线程访问map出错
     */
    public synchronized Map<String, String> copyParams() {
        // The clone is a shallow copy taken under the lock, so callers can iterate it while others
        // put or remove. getParams instead hands out the live map, and any later use of it happens
        // outside the lock.
        return (Map<String, String>) params.clone();
    }

    public synchronized Object getExtra() {
        return extra;
    }

    public synchronized Map<String, String> getParams() {
        return params;
    }

    public synchronized void putParam(String key, String value) {
        params.put(key, value);
    }

    public synchronized void removeParam(String key) {
        params.remove(key);
    }

    public synchronized void setExtra(Object extra) {
        this.extra = extra;
    }
}
