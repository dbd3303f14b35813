package com.bralelix.module.share.service;

import app.cache.AppConfigCache;

/** The share part's saved values (the channel list, the country it was loaded for). */
public final class ShareCacheService {
    /**
     * Both get and put pass this value, so they always use the same version. It only needs
     * changing in this one place.
     */
    private static final int VERSION = 100;
    /**
     * Created eagerly. The instance holds no state of its own.
     */
    private static final ShareCacheService INSTANCE = new ShareCacheService();

    public static ShareCacheService getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        return AppConfigCache.getInstance().get(key, VERSION);
    }

    public void put(String key, String value) {
        AppConfigCache.getInstance().put(key, value, VERSION);
    }
}
