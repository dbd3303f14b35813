// Stand-in for the AVFS file cache SDK (com.taobao.alivfssdk): one cache per module, kept as files
// under the app's cache directory.
package com.taobao.alivfssdk.cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.base.AppGlobals;

public class AVFSCacheManager {
    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();
    private final Map<String, AVFSCache> caches = new HashMap<>();

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized AVFSCache cacheForModule(String module, boolean sql) {
        AVFSCache cache = caches.get(module);
        if (cache == null && AppGlobals.getAppContext() != null) {
            cache = new AVFSCache(new File(AppGlobals.getAppContext().getCacheDir(), "avfs/" + module));
            caches.put(module, cache);
        }
        return cache;
    }
}
