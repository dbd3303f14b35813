// Stand-in for the UT A/B test SDK: the group an activation hit (experiment id and variations).
package com.alibaba.ut.abtest.internal.bucketing.model;

import java.util.HashMap;
import java.util.Map;

public class ExperimentActivateGroup {
    public final long experimentId;
    public final Map<String, String> variations = new HashMap<>();

    public ExperimentActivateGroup(long experimentId, Map<String, String> variations) {
        this.experimentId = experimentId;
        if (variations != null) this.variations.putAll(variations);
    }
}
