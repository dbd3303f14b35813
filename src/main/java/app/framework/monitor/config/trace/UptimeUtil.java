/*
 * Wraps SystemClock.uptimeMillis, the clock PerfStatManager2 stamps launch timings with.
 */
package app.framework.monitor.config.trace;

import android.os.SystemClock;

public class UptimeUtil {
    public static long uptimeMillis() {
        return SystemClock.uptimeMillis();
    }
}
