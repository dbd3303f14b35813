// Stand-in for the UT A/B test SDK (DefaultVariationSet): the variations of an activated group;
// empty without a group.
package com.alibaba.ut.abtest.internal.bucketing;

import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentActivateGroup;

public class DefaultVariationSet implements VariationSet {
    private final ExperimentActivateGroup group;

    public DefaultVariationSet(ExperimentActivateGroup group) {
        this.group = group;
    }

    @Override
    public Variation getVariation(String name) {
        if (group == null || !group.variations.containsKey(name)) return null;
        return new Variation(name, group.variations.get(name));
    }

    @Override
    public boolean contains(String name) {
        return group != null && group.variations.containsKey(name);
    }

    @Override
    public int size() {
        return group == null ? 0 : group.variations.size();
    }

    @Override
    public long getExperimentId() {
        return group == null ? 0 : group.experimentId;
    }
}
