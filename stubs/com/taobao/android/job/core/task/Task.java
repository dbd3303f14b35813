// Stand-in for the launcher SDK's DAG job task (com.taobao.android.job.core.task.Task): a unit of
// work with an id, run by the DAG stage executor once its predecessors have finished.
package com.taobao.android.job.core.task;

public abstract class Task<K, V> {
    private K id;
    private boolean runImmediately;

    public K getId() {
        return id;
    }

    public void setId(K id) {
        this.id = id;
    }

    /** A task marked so runs on the scheduling thread instead of the stage's pool. */
    public void shouldRunImmediately(boolean runImmediately) {
        this.runImmediately = runImmediately;
    }

    public boolean isRunImmediately() {
        return runImmediately;
    }

    /** Returns false to keep the task from running; results hold the tasks finished so far. */
    public boolean intercept(ExecutionResults<K, V> results) {
        return true;
    }

    public abstract V execute();
}
