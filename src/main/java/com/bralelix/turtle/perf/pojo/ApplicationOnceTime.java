/*
 * OnceTime preset for the Application component that starts with hasSet false and time set to
 * DEFAULT_TIME. Its toString prints every field on one line.
 */
package com.bralelix.turtle.perf.pojo;

/**
 * OnceTime of application
 */

public class ApplicationOnceTime extends OnceTime {

    public ApplicationOnceTime(String timeFrame) {
        super(Component.Application, timeFrame, false, DEFAULT_TIME);
    }

    @Override
    public String toString() {
        return this.component + " " + this.componentName + " " + this.timeFrame + "{hasSet:" + this.hasSet + ",time:" + this.time + "}";
    }
}
