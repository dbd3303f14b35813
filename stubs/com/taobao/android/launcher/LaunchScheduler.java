// Stand-in for the launcher SDK's LaunchScheduler: builds a stage's graph through the app's
// Generator, makes each task through the TaskProvider, wraps it with the TaskFactory and runs the
// tasks in dependency order on the scheduler's pool (tasks marked runImmediately on the calling
// thread). schedule(stage, ...) returns when the whole stage has run.
package com.taobao.android.launcher;

import android.content.Context;
import android.util.Log;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.launcher.common.api.OnDemandReceiver;
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime;
import com.taobao.android.launcher.common.api.switches.ILauncherSwitch;
import com.taobao.android.launcher.common.api.switches.LaunchSwitchProvider;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.config.Generator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class LaunchScheduler {
    private static final String TAG = "LaunchScheduler";

    protected final Configuration configuration;
    protected final ILaunchRuntime runtime;
    protected final Generator<String> generator;
    private DAGSchedulerConfig<String, Void> config;

    public LaunchScheduler(Configuration configuration, ILaunchRuntime runtime) {
        this.configuration = configuration;
        this.runtime = runtime;
        this.generator = configuration.generator;
    }

    public Context getContext() {
        return runtime == null ? null : runtime.getContext();
    }

    public abstract OnDemandReceiver asReceiver();

    public abstract DAGSchedulerConfig<String, Void> createConfig();

    public abstract DAGSchedulerConfig<String, Void> createDemandConfig();

    public abstract void schedule();

    protected DAGStage<String, Void> createStage(String name) {
        return new DAGStage<>(name);
    }

    protected void schedule(DAGStage<String, Void> stage, StageRunnable<String, Void> runnable) {
        ILauncherSwitch launchSwitch = LaunchSwitchProvider.getInstance().getLaunchSwitch();
        if (launchSwitch != null && !launchSwitch.isStageSwitchOn(stage.getName())) {
            Log.i(TAG, "stage " + stage.getName() + " is switched off");
            return;
        }
        ExecutionSummary summary = run(stage);
        if (runnable != null) {
            runnable.onComplete(stage, summary);
        }
    }

    private synchronized DAGExecutor executor() {
        if (config == null) {
            config = createConfig();
        }
        return config == null ? null : config.getExecutor();
    }

    private ExecutionSummary run(DAGStage<String, Void> stage) {
        ExecutionSummary summary = new ExecutionSummary();
        summary.startTime = System.currentTimeMillis();
        List<String> ids = stage.getTasks();
        Map<String, Task<String, Void>> runners = new HashMap<>();
        for (String id : ids) {
            Task<String, Void> task = configuration.taskProvider.provideTask(id);
            if (task != null) {
                runners.put(id, configuration.taskFactory == null ? task : configuration.taskFactory.newRunner(task));
            }
        }
        ExecutionResults<String, Void> results = new ExecutionResults<>();
        Set<String> done = new HashSet<>();
        Set<String> started = new HashSet<>();
        DAGExecutor executor = executor();
        Object lock = new Object();
        while (true) {
            List<String> ready = new ArrayList<>();
            synchronized (lock) {
                if (done.size() == ids.size()) {
                    break;
                }
                for (String id : ids) {
                    if (!started.contains(id) && done.containsAll(stage.getPredecessors(id))) {
                        ready.add(id);
                        started.add(id);
                    }
                }
            }
            CountDownLatch latch = new CountDownLatch(ready.size());
            for (String id : ready) {
                Runnable job = () -> {
                    try {
                        Task<String, Void> runner = runners.get(id);
                        if (runner != null && runner.intercept(results)) {
                            results.add(id, runner.execute());
                            summary.executed.add(id);
                        } else {
                            summary.skipped.add(id);
                        }
                    } catch (Throwable t) {
                        Log.e(TAG, "task " + id + " failed", t);
                        summary.skipped.add(id);
                    } finally {
                        synchronized (lock) {
                            done.add(id);
                        }
                        latch.countDown();
                    }
                };
                Task<String, Void> runner = runners.get(id);
                if (executor == null || (runner != null && runner.isRunImmediately())) {
                    job.run();
                } else {
                    executor.execute(job);
                }
            }
            if (ready.isEmpty()) {
                Log.e(TAG, "stage " + stage.getName() + " has a cycle, left: " + ids);
                break;
            }
            try {
                // A wave of ready tasks finishes before the tasks that wait on it are started.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        summary.endTime = System.currentTimeMillis();
        Log.i(TAG, "stage " + stage.getName() + " done: " + summary);
        return summary;
    }
}
