// Stand-in for the muise engine's worker thread pool (com.taobao.android.muise_sdk.pool.thread.MUSWorkManager):
// one started worker thread per owner, quit when the owner releases it.
package com.taobao.android.muise_sdk.pool.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MUSWorkManager {
    private static final MUSWorkManager INSTANCE = new MUSWorkManager();
    private final AtomicInteger mCount = new AtomicInteger();
    private final Map<Object, HandlerThreadEx> mThreads = new ConcurrentHashMap<>();

    public static MUSWorkManager getInstance() {
        return INSTANCE;
    }

    public HandlerThreadEx acquireThread(Object owner) {
        HandlerThreadEx thread = new HandlerThreadEx("mus-worker-" + mCount.incrementAndGet());
        thread.start();
        mThreads.put(owner, thread);
        return thread;
    }

    public void releaseThread(Object owner) {
        HandlerThreadEx thread = mThreads.remove(owner);
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
