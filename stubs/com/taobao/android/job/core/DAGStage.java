// Stand-in for the launcher SDK's DAGStage: a named graph of task ids with their dependencies.
package com.taobao.android.job.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DAGStage<K, V> {
    private final String name;
    private final Map<K, Set<K>> predecessors = new LinkedHashMap<>();

    public DAGStage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void addTask(K id) {
        predecessors.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    /** {@code to} runs only after {@code from} has finished. */
    public synchronized void addDependency(K from, K to) {
        addTask(from);
        addTask(to);
        predecessors.get(to).add(from);
    }

    public synchronized List<K> getTasks() {
        return new ArrayList<>(predecessors.keySet());
    }

    public synchronized Set<K> getPredecessors(K id) {
        Set<K> set = predecessors.get(id);
        return set == null ? new LinkedHashSet<>() : new LinkedHashSet<>(set);
    }
}
