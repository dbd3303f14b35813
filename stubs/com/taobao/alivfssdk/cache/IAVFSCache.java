// Stand-in for the AVFS file cache SDK (com.taobao.alivfssdk): byte values stored by key.
package com.taobao.alivfssdk.cache;

public interface IAVFSCache {
    boolean containObjectForKey(String key);

    Object objectForKey(String key);

    boolean setObjectForKey(String key, Object value);

    boolean removeAllObject();
}
