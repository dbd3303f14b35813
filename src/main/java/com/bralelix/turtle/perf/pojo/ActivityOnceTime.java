/*
 * OnceTime preset for the Activity component that starts unset with DEFAULT_TIME. Its toString
 * prints component, name, time frame, flag and time.
 */
package com.bralelix.turtle.perf.pojo;

public class ActivityOnceTime extends OnceTime {

    public ActivityOnceTime(String timeFrame) {
        super(Component.Activity, timeFrame, false, DEFAULT_TIME);
    }

    @Override
    public String toString() {
        return this.component + " " + this.componentName + " " + this.timeFrame + "{hasSet:" + this.hasSet + ",time:" + this.time + "}";
    }
}
