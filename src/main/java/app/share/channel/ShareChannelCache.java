package app.share.channel;

import com.alibaba.fastjson.JSON;
import com.bralelix.module.share.service.ShareCacheService;
import com.bralelix.module.share.service.pojo.ShareChannelListResult;

import java.util.HashMap;
import java.util.Map;

/** The server's channel list as last loaded, and how often each channel was clicked. */
public final class ShareChannelCache {
    public static final ShareChannelCache instance = new ShareChannelCache();
    /**
     * Both names refer to the one instance.
     */
    public static final ShareChannelCache INSTANCE = instance;
    static final String CHANNELS_KEY = "share_channel_cache_key";

    /**
     * Counts live only in memory for this process; unlike the channel list, they are not stored.
     */
    private final Map<String, Integer> clicks = new HashMap<>();

    private ShareChannelCache() {
    }

    public void cacheChannels(ShareChannelListResult result) {
        ShareCacheService.getInstance().put(CHANNELS_KEY, JSON.toJSONString(result));
    }

    public void recordClick(String pkgId) {
        Integer count = clicks.get(pkgId);
        // The first click stores 1; a null pkgId is counted too.
        clicks.put(pkgId, count == null ? 1 : count + 1);
    }

    public int clickCount(String pkgId) {
        Integer count = clicks.get(pkgId);
        return count == null ? 0 : count;
    }
}
