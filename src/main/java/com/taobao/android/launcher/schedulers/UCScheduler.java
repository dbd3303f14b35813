/*
 * Drives a single launch stage for UC. When schedule() is called it creates stage "u-a", has the
 * inherited generator fill that stage with UC attach tasks through a task chain, submits it, and
 * reports the execution summary once the stage finishes. createConfig builds the executor, passing
 * this scheduler as the interceptor. The remaining callbacks do nothing, and createDemandConfig
 * returns null.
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

public class UCScheduler extends LaunchScheduler implements OnDemandReceiver, DAGExecutor.Interceptor {

    public UCScheduler(Configuration config, ILaunchRuntime runtime) {
        super(config, runtime);
    }


    @Override
    public DAGSchedulerConfig<String, Void> createConfig() {
        // The same computed size is passed as both of the first two numeric arguments to
        // DAGExecutors.create, along with 5 and this scheduler as the DAGExecutor.Interceptor.
        int size = ThreadPoolHelpers.poolSize(0.0);
        DAGExecutor executor = DAGExecutors.create("launcher", size, size, 5, this);
        return new DAGSchedulerConfig<>(executor);
    }


    @Override
    public void schedule() {
        DAGStage<String, Void> stage = createStage("u-a");
        // The chain wraps the stage so that the generator can append tasks to it; the tasks are
        // added here, before schedule submits the stage.
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genUCAttach(chain);
        schedule(stage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(UCScheduler.this.getContext(), stage, executionSummary);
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
     * This callback and all those that follow are empty, so schedule() is the only method here
     * that submits a stage.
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
    public void onFirstActivityCreated(Activity page) {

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
    public void onAppCreated(Context context) {

    }

    @Override
    public void onForeground(Activity curActivity) {

    }

    @Override
    public void onBackground(Activity curActivity) {

    }
}
