// Stand-in for the AVFS file cache SDK's cache options (com.taobao.alivfssdk.cache.AVFSCacheConfig).
package com.taobao.alivfssdk.cache;

public class AVFSCacheConfig {
    public long limitSize = -1;
}
