// Stand-in for the launcher SDK's DAGRuntime statistics: reports a finished stage to the log.
package com.taobao.android.launcher.statistics;

import android.content.Context;
import android.util.Log;

import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;

public final class DAGRuntime {
    private DAGRuntime() {
    }

    public static void reportDAGStage(Context context, DAGStage<String, Void> stage, ExecutionSummary summary) {
        Log.i("DAGRuntime", "stage " + stage.getName() + ": " + summary);
    }
}
