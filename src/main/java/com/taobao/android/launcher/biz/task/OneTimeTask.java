/*
 * Limits a TaggedTask to running at most once per instance, even when execute is called repeatedly
 * or from several threads.
 */
package com.taobao.android.launcher.biz.task;

import com.taobao.android.job.core.task.ExecutionResults;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OneTimeTask extends TaggedTask{
    private final AtomicBoolean hasExecuted = new AtomicBoolean(false);

    public OneTimeTask(String id) {
        super(id);
    }

    @Override
    public boolean intercept(ExecutionResults<String, Void> executionResults) {
        boolean ret = super.intercept(executionResults);
        // Only narrows the parent's answer: true becomes false once the task has run, and false
        // stays false.
        return ret ? !hasExecuted.get() : ret;
    }

    @Override
    public Void execute() {
        // compareAndSet lets exactly one caller through; every later call returns null without
        // running.
        if(hasExecuted.compareAndSet(false,true)){
            return super.execute();
        }
        return null;
    }
}
