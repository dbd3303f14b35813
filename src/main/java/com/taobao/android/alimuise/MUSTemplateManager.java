package com.taobao.android.alimuise;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the templates of muise instances: a memory cache by URL and the prebuilt templates
 * shipped in the assets.
 */
public class MUSTemplateManager {
    private static final MUSTemplateManager INSTANCE = new MUSTemplateManager();

    /**
     * When false, a cached template is used without checking for a newer one.
     */
    public volatile boolean forceDownload = true;

    private final Map<String, byte[]> mMemoryCache = new ConcurrentHashMap<>();
    private final Map<String, String> mPreBuildAssets = new ConcurrentHashMap<>();

    public static MUSTemplateManager getInstance() {
        return INSTANCE;
    }

    public void setPreBuildAssets(String fileName, String path) {
        mPreBuildAssets.put(fileName, path);
    }

    public String getPreBuildAsset(String fileName) {
        return mPreBuildAssets.get(fileName);
    }

    public void clearAllCache() {
        mMemoryCache.clear();
    }
}
