/*
 * Runs the safe-mode launch: schedule builds one stage named "s-a", lets the inherited generator
 * attach the safe-mode tasks through a task chain, and submits it with a callback that passes the
 * execution summary to ExecutionReporter when the stage completes. Normal scheduling uses an
 * executor named "launcher" that is sized by POOL_SIZE, and no on-demand configuration is given.
 * The on-demand receiver is created lazily and shared by all SafeModeScheduler objects.
 */
package com.taobao.android.launcher.schedulers;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.DAGExecutor;
import com.taobao.android.launcher.DAGExecutors;
import com.taobao.android.launcher.DefaultOnDemandReceiver;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.StageRunnable;
import com.taobao.android.launcher.common.api.OnDemandReceiver;
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.report.ExecutionReporter;

public class SafeModeScheduler extends LaunchScheduler {

    /**
     * Computed once when the class loads and passed as both size arguments below.
     */
    private static final int POOL_SIZE = ThreadPoolHelpers.poolSize(0.0);

    public SafeModeScheduler(Configuration configuration, ILaunchRuntime runtime) {
        super(configuration, runtime);
    }

    @Override
    public OnDemandReceiver asReceiver() {
        return Lazy.receiver;
    }

    @Override
    public DAGSchedulerConfig<String, Void> createConfig() {
        DAGExecutor executor = DAGExecutors.create("launcher", POOL_SIZE, POOL_SIZE, 5);
        return new DAGSchedulerConfig<>(executor);
    }

    @Override
    public void schedule() {
        DAGStage<String, Void> stage = createStage("s-a");
        DAGTaskChain chain = DAGTaskChain.from(stage);
        // The tasks are attached before the stage is submitted below.
        generator.genSafeModeAttach(chain);
        StageRunnable<String, Void> runnable = new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(SafeModeScheduler.this.getContext(), stage, executionSummary);
            }
        };
        schedule(stage, runnable);
    }

    @Override
    public DAGSchedulerConfig<String, Void> createDemandConfig() {
        return null;
    }

    /**
     * A separate holder, so this receiver is distinct from EmptyScheduler's.
     */
    public static class Lazy {
        private static final OnDemandReceiver
                receiver = new DefaultOnDemandReceiver();

        private Lazy() {
        }
    }
}
