/*
 * Keeps one shared list of experiment groups that callers read directly or replace as a whole.
 */
package app.crowd;

import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentGroupPO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 实验组缓存
 */
public class ExperimentGroupCache {

    public static ExperimentGroupCache instance;

    public static ExperimentGroupCache getInstance() {
        if (instance == null) {
            synchronized (ExperimentGroupCache.class) {
                if (instance == null) {
                    instance = new ExperimentGroupCache();
                }
            }
        }
        return instance;
    }

    /**
     * Copy-on-write, so a reader iterating the list sees a stable snapshot; getGroups hands out
     * this live list, not a copy.
     */
    public List<ExperimentGroupPO> groups = new CopyOnWriteArrayList<ExperimentGroupPO>();

    public List<ExperimentGroupPO> getGroups() {
        return groups;
    }

    public int groupCount() {
        return groups.size();
    }

    /**
     * Clears before adding, so a reader between the two steps sees an empty list. A null argument
     * leaves the cache empty.
     */
    public void replaceGroups(List<ExperimentGroupPO> groups) {
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
    }
}
