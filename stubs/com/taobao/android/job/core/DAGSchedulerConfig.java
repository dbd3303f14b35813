// Stand-in for the launcher SDK's DAGSchedulerConfig: the executor a scheduler runs stages on.
package com.taobao.android.job.core;

import com.taobao.android.launcher.DAGExecutor;

public class DAGSchedulerConfig<K, V> {
    private final DAGExecutor executor;

    public DAGSchedulerConfig(DAGExecutor executor) {
        this.executor = executor;
    }

    public DAGExecutor getExecutor() {
        return executor;
    }
}
