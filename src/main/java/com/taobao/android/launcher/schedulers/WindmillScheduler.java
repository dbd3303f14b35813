/*
 * Runs the Windmill launch work as three separate stages, each started by a different hook.
 * schedule() builds "w-a" from the generator's attach tasks, onAppCreated builds "w-a-c" from its
 * create tasks, and onFirstActivityCreated builds "w-f-a" from its first-activity tasks. Each hook
 * follows the same steps: create the stage, wrap it in a task chain, let the inherited generator
 * fill it, submit it, and report its summary on completion. Which stage runs first depends on when
 * the caller invokes each hook.
 */
package com.taobao.android.launcher.schedulers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.DAGExecutor;
import com.taobao.android.launcher.DAGExecutorParam;
import com.taobao.android.launcher.DAGExecutors;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.StageRunnable;
import com.taobao.android.launcher.common.api.OnDemandReceiver;
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.report.ExecutionReporter;

public class WindmillScheduler extends LaunchScheduler implements OnDemandReceiver, DAGExecutor.Interceptor {


    public WindmillScheduler(Configuration config, ILaunchRuntime runtime) {
        super(config, runtime);
    }

    @Override
    public DAGSchedulerConfig<String, Void> createConfig() {
        // The same computed size is passed twice to DAGExecutors.create, along with 5 and this
        // scheduler as the DAGExecutor.Interceptor, so all three stages share this configuration.
        int size = ThreadPoolHelpers.poolSize(0.0);
        DAGExecutor executor = DAGExecutors.create("launcher", size, size, 5, this);
        return new DAGSchedulerConfig<>(executor);
    }



    @Override
    public void onAppCreated(Context context) {
        DAGStage<String, Void> stage = createStage("w-a-c");
        // The generator adds the tasks through the chain, and this happens before schedule()
        // submits the stage.
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genWindmillCreate(chain);
        schedule(stage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(WindmillScheduler.this.getContext(), stage, executionSummary);
            }
        });
    }


    @Override
    public void onFirstActivityCreated(Activity page) {
        DAGStage<String, Void> stage = createStage("w-f-a");
        // Only this one creation callback starts work; the started, stopped and destroyed
        // callbacks further down are empty.
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genWindmillFirstActivity(chain);
        schedule(stage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(WindmillScheduler.this.getContext(), stage, executionSummary);
            }
        });
    }

    @Override
    public void schedule() {
        // The "w-a" stage is separate from the two stages the lifecycle hooks build, so calling
        // schedule() submits only the attach tasks.
        DAGStage<String, Void> stage = createStage("w-a");
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genWindmillAttach(chain);
        schedule(stage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(WindmillScheduler.this.getContext(), stage, executionSummary);
            }
        });
    }

    @Override
    public DAGSchedulerConfig<String, Void> createDemandConfig() {
        return null;
    }

    @Override
    public boolean adjustParam(@NonNull DAGExecutorParam param) {
        return false;
    }
    @Override
    public OnDemandReceiver asReceiver() {
        return this; // Accept OnDemand requests
    }

    /**
     * From here to the end of the class the callbacks do nothing, so these events start no stage
     * in this scheduler.
     */
    @Override
    public void onColdLogin() {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onFirstActivityStarted(Activity page) {

    }

    @Override
    public void onFirstActivityStopped(Activity page) {

    }

    @Override
    public void onFirstActivityDestroyed(Activity page) {

    }

    @Override
    public void onSchemaWaked(Activity page) {

    }

    @Override
    public void onBootFinished() {

    }

    @Override
    public void onIdle() {

    }


    @Override
    public void onForeground(Activity curActivity) {

    }

    @Override
    public void onBackground(Activity curActivity) {

    }
}
