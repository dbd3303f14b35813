// Stand-in for the launcher SDK's MainScheduler (main process): runs the main attach stage "m-a"
// from schedule(), the create stage "m-c" on onAppCreated, and the stages of the later app events
// (first activity, boot finished and the idle that follows it, foreground, background, login...).
package com.taobao.android.launcher.schedulers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.launcher.DAGExecutors;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.common.api.OnDemandReceiver;
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime;
import com.taobao.android.launcher.common.api.switches.ILauncherSwitch;
import com.taobao.android.launcher.common.api.switches.LaunchSwitchProvider;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.report.ExecutionReporter;

import java.util.function.Consumer;

public class MainScheduler extends LaunchScheduler implements OnDemandReceiver {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainScheduler(Configuration configuration, ILaunchRuntime runtime) {
        super(configuration, runtime);
    }

    @Override
    public OnDemandReceiver asReceiver() {
        return this;
    }

    @Override
    public DAGSchedulerConfig<String, Void> createConfig() {
        int size = ThreadPoolHelpers.poolSize(0.0);
        return new DAGSchedulerConfig<>(DAGExecutors.create("launcher", size, size, 5));
    }

    @Override
    public DAGSchedulerConfig<String, Void> createDemandConfig() {
        return null;
    }

    private void runStage(String name, Consumer<DAGTaskChain<String>> fill) {
        DAGStage<String, Void> stage = createStage(name);
        fill.accept(DAGTaskChain.from(stage));
        schedule(stage, (s, summary) -> ExecutionReporter.reportDAGStage(getContext(), s, summary));
    }

    @Override
    public void schedule() {
        runStage("m-a", chain -> {
            generator.genMainAttach(chain);
            if (runtime != null && runtime.isDebuggable()) {
                generator.genMainAttachDebug(chain);
            }
        });
    }

    @Override
    public void onAppCreated(Context context) {
        runStage("m-c", generator::genMainCreate);
    }

    @Override
    public void onFirstActivityCreated(Activity activity) {
        runStage("m-f-a", generator::genMainFirstActivity);
    }

    @Override
    public void onFirstActivityStarted(Activity activity) {
    }

    @Override
    public void onFirstActivityStopped(Activity activity) {
    }

    @Override
    public void onFirstActivityDestroyed(Activity activity) {
    }

    @Override
    public void onForeground(Activity activity) {
        runStage("m-fg", generator::genMainForeground);
    }

    @Override
    public void onBackground(Activity activity) {
        runStage("m-bg", generator::genMainBackground);
    }

    @Override
    public void onIdle() {
        runStage("m-i", generator::genMainIdle);
        handler.postDelayed(() -> runStage("m-i-5", generator::genMainIdle5s), 5000L);
        handler.postDelayed(() -> runStage("m-i-10", generator::genMainIdle10s), 10000L);
        handler.postDelayed(() -> runStage("m-i-15", generator::genMainIdle15s), 15000L);
        handler.postDelayed(() -> runStage("m-i-30", generator::genMainIdle30s), 30000L);
    }

    @Override
    public void onLogin() {
        runStage("m-l", generator::genMainLogin);
    }

    @Override
    public void onLogout() {
        runStage("m-lo", generator::genMainLogout);
    }

    @Override
    public void onColdLogin() {
        runStage("m-c-l", generator::genMainColdLogin);
    }

    @Override
    public void onBootFinished() {
        runStage("m-b-f", generator::genMainBootFinished);
        ILauncherSwitch launchSwitch = LaunchSwitchProvider.getInstance().getLaunchSwitch();
        long delay = launchSwitch == null ? 0L : launchSwitch.getIdleDelay();
        handler.postDelayed(this::onIdle, delay);
    }

    @Override
    public void onSchemaWaked(Activity activity) {
        runStage("m-s-w", generator::genMainSchemaWaked);
    }
}
