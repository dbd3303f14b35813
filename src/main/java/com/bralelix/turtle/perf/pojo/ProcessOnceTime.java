/*
 * OnceTime preset whose component is the literal "Process" rather than a Component constant. It
 * starts unset with DEFAULT_TIME.
 */
package com.bralelix.turtle.perf.pojo;

/**
 * 进程once time
 */

public class ProcessOnceTime extends OnceTime {


    public ProcessOnceTime(String timeFrame) {
        super("Process", timeFrame, false, DEFAULT_TIME);
    }

    @Override
    public String toString() {
        return this.component + " " + this.componentName + " " + this.timeFrame + "{hasSet:" + this.hasSet + ",time:" + this.time + "}";
    }

}
