// Stand-in for the launcher SDK's Configuration: task factory, task provider and graph generator.
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.task.TaskFactory;
import com.taobao.android.job.core.task.TaskProvider;

public class Configuration {
    public final TaskFactory<String, Void> taskFactory;
    public final TaskProvider<String, Void> taskProvider;
    public final Generator<String> generator;
    public final String bizSwitch;

    private Configuration(Builder builder) {
        this.taskFactory = builder.taskFactory;
        this.taskProvider = builder.taskProvider;
        this.generator = builder.generator;
        this.bizSwitch = builder.bizSwitch;
    }

    public static class Builder {
        private final TaskFactory<String, Void> taskFactory;
        private final TaskProvider<String, Void> taskProvider;
        private final Generator<String> generator;
        private String bizSwitch;

        public Builder(TaskFactory<String, Void> taskFactory, TaskProvider<String, Void> taskProvider,
                       Generator<String> generator) {
            this.taskFactory = taskFactory;
            this.taskProvider = taskProvider;
            this.generator = generator;
        }

        public Builder bizSwitch(String bizSwitch) {
            this.bizSwitch = bizSwitch;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
