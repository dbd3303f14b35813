// Stand-in for the launcher SDK's ExecutionSummary: what a stage ran, skipped and how long it took.
package com.taobao.android.job.core.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExecutionSummary {
    public final List<String> executed = Collections.synchronizedList(new ArrayList<>());
    public final List<String> skipped = Collections.synchronizedList(new ArrayList<>());
    public long startTime;
    public long endTime;

    public long getCost() {
        return endTime - startTime;
    }

    @Override
    public String toString() {
        return "executed=" + executed + ", skipped=" + skipped + ", cost=" + getCost() + "ms";
    }
}
