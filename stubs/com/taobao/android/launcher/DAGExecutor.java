// Stand-in for the launcher SDK's DAGExecutor: the thread pool that runs a stage's tasks.
package com.taobao.android.launcher;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DAGExecutor {
    public interface Interceptor {
        boolean adjustParam(@NonNull DAGExecutorParam param);
    }

    private final ThreadPoolExecutor pool;

    DAGExecutor(DAGExecutorParam param) {
        AtomicInteger count = new AtomicInteger();
        pool = new ThreadPoolExecutor(param.coreSize, Math.max(param.coreSize, param.maxSize),
                param.keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                r -> {
                    Thread t = new Thread(r, param.name + "-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
        pool.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
