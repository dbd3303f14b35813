/*
 * Records a single timing value for one startup component and time frame, with hasSet tracking
 * whether time has been filled in. Subclasses fix the component string. componentName is not set
 * by the constructor and stays null until setComponentName is called.
 */
package com.bralelix.turtle.perf.pojo;

/**
 * OnceTime是各个组件用来记录启动时间的快慢成员变量。
 */

public class OnceTime {

    /**
     * Sentinel of -1 that serves as the initial time before any value is stored.
     */
    public static long DEFAULT_TIME = -1;

    public String component;
    public String componentName;
    public String timeFrame;
    public boolean hasSet = false;
    public long time = DEFAULT_TIME;

    public OnceTime(String component, String timeFrame, boolean hasSet, long time) {
        this.component = component;
        this.timeFrame = timeFrame;
        this.hasSet = hasSet;
        this.time = time;
    }

    public String getComponentName() {
        return componentName;
    }

    public long getTime() {
        return time;
    }

    public String getTimeFrame() {
        return timeFrame;
    }

    public boolean isHasSet() {
        return hasSet;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setHasSet(boolean hasSet) {
        this.hasSet = hasSet;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeFrame(String timeFrame) {
        this.timeFrame = timeFrame;
    }

    public static class Component {
        public static String Activity = "Activity";
        public static String Application = "Application";
    }
}
