// Stand-in for the muise engine's per-instance timing monitor (com.taobao.android.muise_sdk.monitor.MUSMonitor):
// timers by phase and name, committed times averaged, and detail dimensions.
package com.taobao.android.muise_sdk.monitor;

import com.taobao.android.muise_sdk.MUSDKInstance;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSMonitor {
    private final MUSDKInstance mInstance;
    private final Map<String, Long> mStarts = new ConcurrentHashMap<>();
    private final Map<String, Count> mRenderSummary = new ConcurrentHashMap<>();
    private final Map<String, Object> mDetails = new ConcurrentHashMap<>();

    public MUSMonitor(MUSDKInstance instance) {
        mInstance = instance;
    }

    public void start(int phase, String name) {
        mStarts.put(phase + ":" + name, System.currentTimeMillis());
    }

    public void end(int phase, String name) {
        Long start = mStarts.remove(phase + ":" + name);
        if (start != null) {
            commitTime(phase, name, System.currentTimeMillis() - start);
        }
    }

    public void commitTime(int phase, String name, long time) {
        Count count = mRenderSummary.get(name);
        if (count == null) {
            count = new Count();
            mRenderSummary.put(name, count);
        }
        count.add(time);
    }

    /** The summary by name; a name never committed reads as an empty count. */
    public Map<String, Object> getRenderSummary() {
        Map<String, Object> summary = new HashMap<String, Object>(mRenderSummary) {
            @Override
            public Object get(Object key) {
                Object value = super.get(key);
                return value == null ? new Count() : value;
            }
        };
        return summary;
    }

    public void setDetailDims(String key, String value) {
        mDetails.put(key, value);
    }

    public void setDetailTime(String key, long time) {
        mDetails.put(key, time);
    }

    public void setDetailTime(String key, int time) {
        mDetails.put(key, (long) time);
    }

    public Map<String, Object> getDetails() {
        return mDetails;
    }

    public void report() {
    }

    public static class Count {
        private long mSum;
        private int mCount;

        synchronized void add(long value) {
            mSum += value;
            mCount++;
        }

        public synchronized double avg() {
            return mCount == 0 ? 0 : (double) mSum / mCount;
        }
    }
}
