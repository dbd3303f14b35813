// Stand-in for the launcher SDK's TaskProvider: makes the task for an id (null when unknown).
package com.taobao.android.job.core.task;

public interface TaskProvider<K, V> {
    Task<K, V> provideTask(K id);
}
