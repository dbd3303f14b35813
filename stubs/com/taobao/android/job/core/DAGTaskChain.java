// Stand-in for the launcher SDK's DAGTaskChain: the builder a Generator fills a stage's graph with.
package com.taobao.android.job.core;

public class DAGTaskChain<K> {
    private final DAGStage<K, ?> stage;

    private DAGTaskChain(DAGStage<K, ?> stage) {
        this.stage = stage;
    }

    public static <K> DAGTaskChain<K> from(DAGStage<K, ?> stage) {
        return new DAGTaskChain<>(stage);
    }

    /** A task with no predecessor. */
    public DAGTaskChain<K> createInitialTask(K id) {
        stage.addTask(id);
        return this;
    }

    /** {@code second} waits for {@code first}. */
    public DAGTaskChain<K> createTaskPair(K first, K second) {
        stage.addDependency(first, second);
        return this;
    }
}
