// Stand-in for the AVFS file cache SDK (com.taobao.alivfssdk): a module's cache settings.
package com.taobao.alivfssdk.cache;

public class AVFSCacheConfig {
    public long limitSize;
}
