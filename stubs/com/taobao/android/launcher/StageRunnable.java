// Stand-in for the launcher SDK's StageRunnable: told when a stage has finished.
package com.taobao.android.launcher;

import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;

public interface StageRunnable<K, V> {
    void onComplete(DAGStage<K, V> stage, ExecutionSummary executionSummary);
}
