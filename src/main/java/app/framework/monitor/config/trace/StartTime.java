package app.framework.monitor.config.trace;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * Wall-clock time the process started at, or -1 when the system does not tell it.
 */
public final class StartTime {
    private StartTime() {
    }

    public static long getStartTime() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Process.getStartUptimeMillis exists from API 24. Now minus the uptime since start:
            // for example now 10,000,000 with 5,000 ms since start gives 9,995,000.
            return System.currentTimeMillis() - (SystemClock.uptimeMillis() - Process.getStartUptimeMillis());
        }
        return -1;
    }
}
