/*
 * Puts stage reporting behind a launch switch: schedulers call reportDAGStage when a stage
 * completes, and the summary reaches DAGRuntime only when DAG reporting is enabled.
 */
package com.taobao.android.launcher.report;

import android.content.Context;

import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.common.api.switches.LaunchSwitchProvider;
import com.taobao.android.launcher.statistics.DAGRuntime;

/**
 * DAGStage执行后的上报测量Sender
 *
 */
public class ExecutionReporter {

    /**
     * 上报开关打开时上报DAGStage的执行数据
     */
    public static void reportDAGStage(Context context, DAGStage<String, Void> stage, ExecutionSummary summary) {
        // The switch is looked up on each call rather than cached here.
        if (LaunchSwitchProvider.getInstance().getLaunchSwitch().isDAGReportEnable()) {
            DAGRuntime.reportDAGStage(context, stage, summary);
        }
    }
}
