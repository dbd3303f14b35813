/*
 * Counts app launches across runs and reports rapid relaunches as status bits. run locates the
 * state file, parses the previous RunningState, merges its counters into the current one by
 * elapsed-clock window, writes the result back and then calls reportStatus. stateFile and
 * lastState are set only inside run, so saveState and reportStatus depend on run having reached
 * them.
 */
package app.startup;

import android.content.Context;
import android.os.SystemClock;

import h.c.j.b.h.ConfigKeyValidator;
import h.c.j.b.h.FileUtils;

import java.io.File;

public final class StartupMonitorTask implements Runnable {

    public Context context;
    public FileLocator fileLocator;
    /**
     * May be null, in which case reportStatus computes the status but delivers it nowhere.
     */
    public CrashSdk.Callback listener;

    public File stateFile;
    public RunningState currentState;
    /**
     * Stays null when there is no file, the file is empty, or parsing fails, so the current
     * counters keep their starting value of 1.
     */
    public RunningState lastState;

    public StartupMonitorTask(Context context, String sessionId, String versionName, String channel, String extra, long sessionStart, FileLocator fileLocator, CrashSdk.Callback listener) {
        this.context = context;
        this.fileLocator = fileLocator;
        this.currentState = new RunningState(context, sessionId, versionName, channel, extra, sessionStart);
        this.listener = listener;
    }

    public class RunningState {

        public String sessionId;
        public String versionName;
        public String channel;
        public long sessionStart;
        public long uptimeAt;       //SystemClock.uptimeMillis
        public long elapsedAt;      //SystemClock.elapsedRealtime
        public long timestamp;
        public int pid;
        public String extra;
        public int launchCount;
        public int totalCount;
        public int dayCount;
        public int hourCount;
        public int minuteCount;
        public int fiveMinuteCount;

        /**
         * Captures both clocks, the wall time and the pid at construction, and every counter
         * starts at 1 for this launch.
         */
        public RunningState(Context context, String sessionId, String versionName, String channel, String extra, long sessionStart) {
            this.sessionId = sessionId;
            this.versionName = versionName;
            this.channel = channel;
            this.sessionStart = sessionStart;
            this.uptimeAt = SystemClock.uptimeMillis();
            this.elapsedAt = SystemClock.elapsedRealtime();
            this.timestamp = System.currentTimeMillis();
            this.pid = android.os.Process.myPid();
            this.extra = extra;
            this.launchCount = 1;
            this.totalCount = 1;
            this.dayCount = 1;
            this.hourCount = 1;
            this.minuteCount = 1;
            this.fiveMinuteCount = 1;
        }

        public RunningState() {
            // Empty Constructor
        }

        /**
         * Expects the 15 comma-separated fields in serialize order. String fields must contain no
         * commas, since split would shift every later field. Missing fields or bad numbers throw,
         * and run catches this.
         */
        public void deserialize(String text) {
            String[] array = text.split(",");
            this.sessionId = array[0];
            this.versionName = array[1];
            this.channel = array[2];
            this.sessionStart = Long.parseLong(array[3]);
            this.uptimeAt = Long.parseLong(array[4]);
            this.elapsedAt = Long.parseLong(array[5]);
            this.timestamp= Long.parseLong(array[6]);
            this.pid = Integer.parseInt(array[7]);
            this.extra = array[8];
            this.launchCount= Integer.parseInt(array[9]);
            this.totalCount = Integer.parseInt(array[10]);
            this.dayCount= Integer.parseInt(array[11]);
            this.hourCount= Integer.parseInt(array[12]);
            this.minuteCount= Integer.parseInt(array[13]);
            this.fiveMinuteCount = Integer.parseInt(array[14]);
        }

        /**
         * Writes the same 15 fields in the order deserialize reads them. A null string is written
         * as the text "null".
         */
        public String serialize() {
            return String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s",
                    this.sessionId,
                    this.versionName,
                    this.channel,
                    this.sessionStart,
                    this.uptimeAt,
                    this.elapsedAt,
                    this.timestamp,
                    this.pid,
                    this.extra,
                    this.launchCount,
                    this.totalCount,
                    this.dayCount,
                    this.hourCount,
                    this.minuteCount,
                    this.fiveMinuteCount);
        }
    }

    public final void reportStatus() {
        // Bit 0x10 is set from the merged counters, for example on a third launch within one
        // elapsed-clock minute (minuteCount 3).
        int status = 0x00;
        if (currentState.minuteCount >= 3 || currentState.fiveMinuteCount >= 10)
            status |= 0x10;
        // Bit 0x01 marks a launch less than 30 seconds after the previous one, measured on the
        // elapsed clock; it is not set across a reboot, where elapsedAt restarts below the saved value.
        if (lastState != null && currentState.elapsedAt >= lastState.elapsedAt
                && (currentState.elapsedAt - lastState.elapsedAt) < 30*1000)
            status |= 0x01;
        if (listener != null)
            listener.onStatus(status);
    }

    /**
     * Synchronized so that concurrent calls do not write the file at the same time.
     */
    public final synchronized void saveState() {
        FileUtils.writeString(stateFile, currentState.serialize());
    }

    @Override
    public void run() {
        // load last status
        stateFile = fileLocator.locate("STARTUP_MONITOR");
        // A read failure is swallowed by the empty catch below, which leaves lastState null.
        if (stateFile.exists()) {
            try {
                String text = FileUtils.readString(stateFile);
                if (ConfigKeyValidator.isNotEmpty(text)) {
                    lastState = new RunningState();
                    try {
                        lastState.deserialize(text);
                    } catch (Exception e) {
                        // Discards a half-filled state so that no partial values get merged.
                        lastState = null;
                        CrashLog.logErrorWithThrowable("lastRunningState deserialize", e);
                    }
                }
            } catch (Exception e) {
            }
        }
        // update current state
        if (lastState != null) {
            // elapsedRealtime restarts at boot, so a smaller value than the saved one means a
            // reboot. launchCount still accumulates, but the window counters and totalCount start
            // fresh.
            boolean rebootFlag = currentState.elapsedAt < lastState.elapsedAt;
            currentState.launchCount += lastState.launchCount;
            if (!rebootFlag) {
                currentState.totalCount += lastState.totalCount;
                // Windows are fixed buckets of the elapsed clock, not sliding spans. For example,
                // last 119000 ms and current 121000 ms fall in minutes 1 and 2 but both in
                // five-minute bucket 0, so only fiveMinuteCount, hourCount and dayCount are added.
                // Each branch adds every coarser counter, because a shared finer bucket implies
                // shared coarser ones.
                if (currentState.elapsedAt/1000/60 == lastState.elapsedAt/1000/60) {
                    currentState.minuteCount += lastState.minuteCount;
                    currentState.fiveMinuteCount += lastState.fiveMinuteCount;
                    currentState.hourCount += lastState.hourCount;
                    currentState.dayCount += lastState.dayCount;
                }
                else if (currentState.elapsedAt/1000/60/5 == lastState.elapsedAt/1000/60/5) {
                    currentState.fiveMinuteCount += lastState.fiveMinuteCount;
                    currentState.hourCount += lastState.hourCount;
                    currentState.dayCount += lastState.dayCount;
                }
                else if (currentState.elapsedAt/1000/60/60 == lastState.elapsedAt/1000/60/60) {
                    currentState.hourCount += lastState.hourCount;
                    currentState.dayCount += lastState.dayCount;
                }
                else if (currentState.elapsedAt/1000/60/60/24 == lastState.elapsedAt/1000/60/60/24) {
                    currentState.dayCount += lastState.dayCount;
                }
            }
        }
        // save current state
        saveState();
        // report state
        reportStatus();
    }
}
