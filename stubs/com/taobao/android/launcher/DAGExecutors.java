// Stand-in for the launcher SDK's DAGExecutors: makes stage pools, letting an interceptor adjust them.
package com.taobao.android.launcher;

public final class DAGExecutors {
    private DAGExecutors() {
    }

    public static DAGExecutor create(String name, int coreSize, int maxSize, long keepAliveSeconds) {
        return create(name, coreSize, maxSize, keepAliveSeconds, null);
    }

    public static DAGExecutor create(String name, int coreSize, int maxSize, long keepAliveSeconds,
                                     DAGExecutor.Interceptor interceptor) {
        DAGExecutorParam param = new DAGExecutorParam();
        param.name = name;
        param.coreSize = coreSize;
        param.maxSize = maxSize;
        param.keepAliveSeconds = keepAliveSeconds;
        if (interceptor != null) {
            interceptor.adjustParam(param);
        }
        return new DAGExecutor(param);
    }
}
