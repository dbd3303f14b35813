// Stand-in for the muise engine's performance record (com.taobao.android.muise_sdk.MUSPerformance).
package com.taobao.android.muise_sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSPerformance {
    private final Map<Integer, Double> mValues = new ConcurrentHashMap<>();

    public void addPerformance(int index, double value) {
        mValues.put(index, value);
    }

    public double getPerformance(int index) {
        Double value = mValues.get(index);
        return value == null ? 0 : value;
    }
}
