// Stand-in for the AVFS file cache SDK's cache contract (com.taobao.alivfssdk.cache.IAVFSCache).
package com.taobao.alivfssdk.cache;

public interface IAVFSCache {
    boolean containObjectForKey(String key);

    Object objectForKey(String key);

    boolean setObjectForKey(String key, Object value);

    boolean removeObjectForKey(String key);

    boolean removeAllObject();
}
