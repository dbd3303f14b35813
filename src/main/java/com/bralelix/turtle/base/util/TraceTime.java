package com.bralelix.turtle.base.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Debug timing of the guard's start steps: start/begin opens a record, end closes and logs it.
 */
public final class TraceTime {
    private static final String TAG = "TraceTime";

    private TraceTime() {
    }

    public static final class TimeRecord {
        public final String name;
        public final long startTime;
        public long endTime;

        TimeRecord(String name) {
            this.name = name;
            this.startTime = SystemClock.uptimeMillis();
        }

        public long getCost() {
            return endTime - startTime;
        }
    }

    public static TimeRecord start(String name) {
        return new TimeRecord(name);
    }

    public static TimeRecord begin(String name) {
        return start(name);
    }

    public static void end(TimeRecord record) {
        if (record != null) {
            record.endTime = SystemClock.uptimeMillis();
            Log.d(TAG, record.name + " cost " + record.getCost() + "ms");
        }
    }
}
