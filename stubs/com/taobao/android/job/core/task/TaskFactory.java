// Stand-in for the launcher SDK's TaskFactory: wraps each provided task into the runner executed.
package com.taobao.android.job.core.task;

public interface TaskFactory<K, V> {
    Task<K, V> newRunner(Task<K, V> task);
}
