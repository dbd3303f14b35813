/*
 * Stores templates in a file cache for one named module, capped at 10 MB. ensureCacheInited lazily
 * creates that cache. It must return true before isFileExist, loadTemplate or saveTemplate are
 * called, since those use the cache without a null check; only removeAllCache tolerates an
 * uninitialised cache. Empty file names, and null content on save, are rejected with a log entry.
 */
package com.bralelix.module.common.init.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralelix.module.common.init.core.SearchCore;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.searchbaseframe.nx3.template.TemplateCacheManager;

/**
 * 基于AVFS的缓存控制
 */
public class SearchAVFSCacheAdapter implements TemplateCacheManager.ClearableFileCacheAdapter {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, applied as the module's size limit.
     */
    private static final long CACHE_LIMIT_SIZE = 10 * 1024 * 1024;
    private static final String CACHE_MODULE_NAME = "tbsearch_nx_templates";
    private static final String TAG = "SearchAVFSCacheAdapter";
    @Nullable
    private IAVFSCache mAVFSCache;

    @Override
    public boolean ensureCacheInited() {
        // Once set, the cache is reused. A failed module lookup leaves it null, so a later call
        // tries again.
        if (mAVFSCache == null) {
            AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE_NAME, false);
            if (avfsCache != null) {
                AVFSCacheConfig config = new AVFSCacheConfig();
                config.limitSize = CACHE_LIMIT_SIZE;
                avfsCache.moduleConfig(config);
                mAVFSCache = avfsCache.getFileCache();
            }
        }
        return mAVFSCache != null;
    }

    @Override
    public boolean isFileExist(@NonNull String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            SearchCore.CORE.log().e(TAG, "文件名为空");
            return false;
        } else {
            return mAVFSCache.containObjectForKey(fileName);
        }
    }

    @Override
    @Nullable
    public byte[] loadTemplate(@NonNull String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            SearchCore.CORE.log().e(TAG, "文件名为空");
            return null;
        } else {
            // The stored object is cast back to byte[], matching what saveTemplate writes.
            return (byte[]) mAVFSCache.objectForKey(fileName);
        }
    }

    @Override
    public void removeAllCache() {
        if (mAVFSCache != null) {
            mAVFSCache.removeAllObject();
        }
    }


    @Override
    public boolean saveTemplate(String fileName, byte[] bytes) {
        if (TextUtils.isEmpty(fileName)) {
            SearchCore.CORE.log().e(TAG, "saveTemplate:文件名为空");
            return false;
        } else if (bytes == null) {
            SearchCore.CORE.log().e(TAG, "saveTemplate:存储内容为空");
            return false;
        } else {
            // Returns the cache's own success flag for the write.
            return mAVFSCache.setObjectForKey(fileName, bytes);
        }
    }
}
