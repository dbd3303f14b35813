package com.bralelix.common.util;

import android.os.SystemClock;

import app.util.Logger;

/**
 * Measures named spans of work: start (or begin) opens a record, stop (or end) closes it and logs
 * the time spent.
 */
public final class TimeTracer {

    private TimeTracer() {
    }

    public static final class TimeRecord {
        public final String name;
        public final long startTime;
        public long endTime;

        TimeRecord(String name) {
            this.name = name;
            this.startTime = SystemClock.elapsedRealtime();
        }

        /**
         * Milliseconds from start to stop (to now while still open).
         */
        public long getElapsedMillis() {
            return (endTime > 0 ? endTime : SystemClock.elapsedRealtime()) - startTime;
        }

        public long getCost() {
            return getElapsedMillis();
        }

        @Override
        public String toString() {
            return name + " " + getElapsedMillis() + "ms";
        }
    
        public String getTag() {
            return name;
        }

        public long getCostTime() {
            return getCost();
        }
    }

    public static TimeRecord start(String name) {
        return new TimeRecord(name);
    }

    public static TimeRecord begin(String name) {
        return start(name);
    }

    public static void stop(TimeRecord record) {
        if (record == null) return;
        record.endTime = SystemClock.elapsedRealtime();
        Logger.debug("TimeTracer", record.toString());
    }

    public static void end(TimeRecord record) {
        stop(record);
    }
}
