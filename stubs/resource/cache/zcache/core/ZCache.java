// Stand-in for the ZCache offline-resource SDK (shrunk name resource.cache.zcache.core): no
// offline package is ever installed, so every lookup misses.
package resource.cache.zcache.core;

import resource.cache.zcache.core.model.ZCacheResourceResponse;

public class ZCache {
    public static ZCacheResourceResponse getZCacheResourceResponse(String url) {
        return null;
    }
}
