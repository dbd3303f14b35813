package app.monitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's monitoring channel (alarms, counters and registered statistics). Each report is kept
 * as a Record, newest last; a statistic reported before it was registered is dropped.
 */
public final class MonitorReporter {

    /**
     * One report as kept. Its kind is "success", "fail", "count", "stat", "report", "event" or
     * "message", followed by module, point and values in call order.
     */
    public static final class Record {
        public final String kind;
        public final String module;
        public final String point;
        public final List<Object> values;

        Record(String kind, String module, String point, Object... values) {
            this.kind = kind;
            this.module = module;
            this.point = point;
            // A fixed-size list backed by the varargs array; a call with no values gives an empty
            // list.
            this.values = Arrays.asList(values);
        }

        @Override
        public String toString() {
            return kind + " " + module + "/" + point + " " + values;
        }
    }

    /**
     * Adds from several threads go through the list's lock, and iterating must hold that lock too,
     * as getRecords does. Records leave only through clearRecords.
     */
    private static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keyed by "module/point"; a later register with the same key replaces the stored sets.
     */
    private static final Map<String, Object[]> REGISTERED = new ConcurrentHashMap<>();
    /**
     * Volatile, so a set on one thread is seen by getSampling on others.
     */
    private static volatile int sampling = 10000;
    private static volatile boolean logEnabled = true;

    public static final Reporter reporter = new Reporter();

    private MonitorReporter() {
    }

    static void add(String kind, String module, String point, Object... values) {
        RECORDS.add(new Record(kind, module, point, values));
    }

    public static List<Record> getRecords() {
        // Copies under the list's lock, so the caller gets a snapshot that later adds don't
        // change.
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static void clearRecords() {
        RECORDS.clear();
    }

    public static boolean isRegistered(String module, String point) {
        return REGISTERED.containsKey(module + "/" + point);
    }

    public static void setSampling(int value) {
        sampling = value;
    }

    public static int getSampling() {
        return sampling;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void register(String module, String point, MeasureSet measures, DimensionSet dimensions) {
        REGISTERED.put(module + "/" + point, new Object[]{measures, dimensions});
    }

    public static void commitSuccess(String module, String point, String arg) {
        add("success", module, point, arg);
    }

    public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
        add("fail", module, point, arg, errorCode, errorMsg);
    }

    /**
     * Reports a value set of a registered statistic.
     */
    public static final class Reporter {
        public void report(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
            // Statistics of an unregistered module/point are dropped without notice, so register
            // must come first.
            if (!isRegistered(module, point)) return;
            // Null value sets are recorded as null entries rather than skipped.
            add("stat", module, point, dimensions == null ? null : dimensions.getMap(), measures == null ? null : measures.getMap());
        }
    }

    public static final class AppMonitor {
        public static void commitSuccess(String module, String point) {
            add("success", module, point);
        }

        public static void commitSuccessWithArg(String module, String point, String arg) {
            add("success", module, point, arg);
        }

        /**
         * Without an arg the values are just errorCode and errorMsg, one fewer than the
         * five-argument overload.
         */
        public static void commitFail(String module, String point, String errorCode, String errorMsg) {
            add("fail", module, point, errorCode, errorMsg);
        }

        public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
            add("fail", module, point, arg, errorCode, errorMsg);
        }

        public static void commitFailWithArg(String module, String point, String arg, String errorCode, String errorMsg) {
            add("fail", module, point, arg, errorCode, errorMsg);
        }

        /**
         * An alarm is recorded exactly like a failure, with kind "fail".
         */
        public static void alarm(String module, String point, String arg, String errorCode, String errorMsg) {
            add("fail", module, point, arg, errorCode, errorMsg);
        }

        /**
         * Each count call records the value 1.
         */
        public static void count(String module, String point, String arg) {
            add("count", module, point, arg, 1d);
        }

        public static void report(String module, String point, String arg, String code, String message) {
            add("report", module, point, arg, code, message);
        }

        /**
         * The stored order differs from the parameters: errorId is the module and methodName the
         * point, followed by errorCode, errorMsg and extraInfo.
         */
        public static void reportEvent(String errorId, String errorCode, String methodName, String errorMsg, String extraInfo) {
            add("event", errorId, methodName, errorCode, errorMsg, extraInfo);
        }

        public static void reportMessage(String methodName, String message, String extraInfo) {
            // methodName becomes the module and the point is null.
            add("message", methodName, null, message, extraInfo);
        }
    }

    public static final class Counter {
        public static void commit(String module, String point, double value) {
            // Without an arg the values are null followed by the count.
            add("count", module, point, null, value);
        }

        public static void commitWithArg(String module, String point, String arg, double value) {
            add("count", module, point, arg, value);
        }
    }

    public static final class Stat {
        public static void alarm(String bizType, String errorCode, String errorMsg) {
            // Alarms always go under module "network", with the business type as point.
            add("fail", "network", bizType, errorCode, errorMsg);
        }

        /**
         * Recorded as a count with name as module and type as point; the values are key, value and
         * extras.
         */
        public static void counter(String name, String type, String key, String value, String extras) {
            add("count", name, type, key, value, extras);
        }
    }
}
