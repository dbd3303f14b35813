/*
 * A scheduler that schedules nothing: it returns no executor configuration for either the normal
 * or the on-demand path, and schedule does nothing, so it only supplies an on-demand receiver.
 */
package com.taobao.android.launcher.schedulers;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.launcher.DefaultOnDemandReceiver;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.common.api.OnDemandReceiver;
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime;
import com.taobao.android.launcher.config.Configuration;

public class EmptyScheduler extends LaunchScheduler {

    public EmptyScheduler(Configuration configuration, ILaunchRuntime runtime) {
        super(configuration, runtime);
    }

    @Override
    public OnDemandReceiver asReceiver() {
        // One receiver is shared by all EmptyScheduler instances and is created on first access
        // through the holder class.
        return Lazy.receiver;
    }

    @Override
    public DAGSchedulerConfig<String, Void> createConfig() {
        return null;
    }

    @Override
    public DAGSchedulerConfig<String, Void> createDemandConfig() {
        return null;
    }

    /**
     * No stage is created or submitted here.
     */
    @Override
    public void schedule() {

    }

    /**
     * Holder idiom: the JVM initializes this class, and so the receiver, on first access to its
     * field.
     */
    public static class Lazy {
        private static final OnDemandReceiver
                receiver = new DefaultOnDemandReceiver();

        private Lazy() {
        }
    }
}
