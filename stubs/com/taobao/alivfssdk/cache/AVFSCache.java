// Stand-in for the AVFS file cache SDK (com.taobao.alivfssdk): one module's cache in a directory.
package com.taobao.alivfssdk.cache;

import java.io.File;

public class AVFSCache {
    private final File dir;
    private AVFSCacheConfig config = new AVFSCacheConfig();

    AVFSCache(File dir) {
        this.dir = dir;
    }

    public AVFSCache moduleConfig(AVFSCacheConfig config) {
        this.config = config;
        return this;
    }

    public IAVFSCache getFileCache() {
        return new FileCache(dir);
    }
}
