/*
 * Maps request objects to cached combined results in one process-wide map, keyed by each request's
 * combine key. The static holder creates the single instance, and getInstance hands it out. Two
 * different request objects with equal combine keys therefore read, overwrite and remove the same
 * entry.
 */
package app.network.mtop;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import app.common.result.CombinedResult;

import java.util.concurrent.ConcurrentHashMap;

public class CombineRequestCache {


    public static class InstanceHolder {
        public static final CombineRequestCache instance = new CombineRequestCache();
        public static CombineRequestCache getInstance() {
            return instance;
        }
    }

    /**
     * Delegates to the holder so every caller shares the one instance created there.
     */
    public static final CombineRequestCache getInstance() {
        return CombineRequestCache.InstanceHolder.getInstance();
    }

    public ConcurrentHashMap<String,Object> entries = new ConcurrentHashMap<>();

    /**
     * A null request yields null, as does a key with no entry; the stored value is cast unchecked
     * to whatever T the caller expects.
     */
    public <T extends CombinedResult> T get(GdmOceanNetScene requestId) {
        if (requestId == null) {
            return null;
        }

        return (T)entries.get(requestId.getCombineRequestKey());
    }

    public <T extends CombinedResult> void put(GdmOceanNetScene requestId,  T result) {

        // Null requests or results are ignored, so a null result can never clear an existing
        // entry; remove does that.
        if (requestId == null || result==null) {
            return;
        }
        entries.put(requestId.getCombineRequestKey(), result);
    }

    public void remove(GdmOceanNetScene requestId) {
        if (requestId == null) {
            return;
        }

        entries.remove(requestId.getCombineRequestKey());
    }



}
