/*
 * Reads the home payload bytes from AppConfigCache under the "home" group, using a key built by
 * FloorCacheManager, passes their length to HomeFlowMonitor and parses them with fastjson. It
 * returns null when nothing is cached or when any exception is caught, which is logged under the
 * monitor's tag.
 */
package app.home.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.cache.AppConfigCache;
import app.util.Logger;
import app.home.perf.HomeFlowMonitor;
import floor.cache.FloorCacheManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeCacheLoader {
    
    @NotNull 
    public static final HomeCacheLoader INSTANCE = new HomeCacheLoader();

    @Nullable
    public final JSONObject loadCache() {
        try {
            AppConfigCache cacheManager = AppConfigCache.getInstance();
            String key = FloorCacheManager.INSTANCE.buildCacheKey("home");
            byte[] bytes = cacheManager.getBytes("home", key, 0);
            if (bytes != null) {
                HomeFlowMonitor.INSTANCE.onIdle(bytes.length);
                Object json = JSON.parse(bytes);
                // A top-level JSON array or scalar gives null rather than a failed cast.
                return json instanceof JSONObject ? (JSONObject) json : null;
            }
        } catch (Exception e) {
            Logger.d(HomeFlowMonitor.INSTANCE.getTag(), e.toString());
        }
        return null;
    }
}
