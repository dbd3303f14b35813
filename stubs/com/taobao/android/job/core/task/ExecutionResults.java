// Stand-in for the launcher SDK's ExecutionResults: the results of the tasks a stage finished.
package com.taobao.android.job.core.task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExecutionResults<K, V> {
    private final Map<K, V> results = Collections.synchronizedMap(new LinkedHashMap<>());

    public void add(K id, V value) {
        results.put(id, value);
    }

    public boolean contains(K id) {
        return results.containsKey(id);
    }

    public Map<K, V> getAll() {
        return results;
    }
}
