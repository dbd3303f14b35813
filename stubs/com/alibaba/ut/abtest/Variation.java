// Stand-in for the UT A/B test SDK (com.alibaba.ut.abtest.Variation): one named value.
package com.alibaba.ut.abtest;

public class Variation {
    private final String name;
    private final String value;

    public Variation(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValueAsString(String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public int getValueAsInt(int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getValueAsBoolean(boolean defaultValue) {
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
