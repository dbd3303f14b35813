package app.core.network.gdm.ocean.monitor;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.Logger;

/**
 * Counts the gateway calls made per api, for the network log.
 */
public class NetSceneTracker {
    private static final Map<String, AtomicInteger> COUNTS = new ConcurrentHashMap<>();

    public static void track(GdmOceanNetScene scene) {
        // The key joins name and version, e.g. name "order.get" and version "1.0" give
        // "order.get/1.0", so each version counts apart.
        String api = scene.getApiName() + "/" + scene.getApiVersion();
        // computeIfAbsent makes one counter per key even when threads race, so no call goes
        // uncounted; entries are never removed.
        int n = COUNTS.computeIfAbsent(api, k -> new AtomicInteger()).incrementAndGet();
        Logger.v("Network.NetSceneTracker", api + " #" + n);
    }

    public static int count(String apiName, String apiVersion) {
        AtomicInteger n = COUNTS.get(apiName + "/" + apiVersion);
        // An api that was never tracked counts as 0.
        return n == null ? 0 : n.get();
    }
}
