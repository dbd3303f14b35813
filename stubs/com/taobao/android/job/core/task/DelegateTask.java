// Stand-in for the launcher SDK's DelegateTask: wraps another task, keeping its id and mode.
package com.taobao.android.job.core.task;

public abstract class DelegateTask<K, V> extends Task<K, V> {
    protected final Task<K, V> targetTask;

    public DelegateTask(Task<K, V> task) {
        this.targetTask = task;
        setId(task.getId());
        shouldRunImmediately(task.isRunImmediately());
    }

    public Task<K, V> getTargetTask() {
        return targetTask;
    }

    @Override
    public boolean intercept(ExecutionResults<K, V> results) {
        return targetTask.intercept(results);
    }
}
