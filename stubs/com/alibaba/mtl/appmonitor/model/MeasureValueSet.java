// Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.model.MeasureValueSet).
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, Double> values = new HashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public static MeasureValueSet fromStringMap(Map<String, String> map) {
        MeasureValueSet set = new MeasureValueSet();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                try {
                    set.values.put(e.getKey(), Double.valueOf(e.getValue()));
                } catch (RuntimeException ignore) {
                }
            }
        }
        return set;
    }

    public MeasureValueSet setValue(String name, double value) {
        values.put(name, value);
        return this;
    }

    public Double getValue(String name) {
        return values.get(name);
    }

    public Map<String, Double> getMap() {
        return values;
    }
}
