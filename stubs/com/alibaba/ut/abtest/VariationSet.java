// Stand-in for the UT A/B test SDK (com.alibaba.ut.abtest.VariationSet).
package com.alibaba.ut.abtest;

public interface VariationSet {
    Variation getVariation(String name);

    boolean contains(String name);

    int size();

    long getExperimentId();
}
