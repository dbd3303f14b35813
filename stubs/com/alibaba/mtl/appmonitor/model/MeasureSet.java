// Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.model.MeasureSet): measure names.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class MeasureSet {
    private final List<String> names = new ArrayList<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(String name) {
        names.add(name);
        return this;
    }

    public MeasureSet addMeasure(Measure measure) {
        names.add(measure.name);
        return this;
    }

    public List<String> getMeasures() {
        return names;
    }
}
