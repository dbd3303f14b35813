// Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.model.DimensionValueSet).
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class DimensionValueSet {
    private final Map<String, String> values = new HashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public static DimensionValueSet fromStringMap(Map<String, String> map) {
        DimensionValueSet set = new DimensionValueSet();
        if (map != null) set.values.putAll(map);
        return set;
    }

    public DimensionValueSet setValue(String name, String value) {
        values.put(name, value);
        return this;
    }

    public String getValue(String name) {
        return values.get(name);
    }

    public Map<String, String> getMap() {
        return values;
    }
}
