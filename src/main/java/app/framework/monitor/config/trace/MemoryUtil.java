/*
 * Reads memory figures from the system ActivityManager and converts them to kB, returning 0 when
 * the context or the service is missing or a call throws.
 */
package app.framework.monitor.config.trace;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtil {

    /**
     * 获取系统总内存（单位kB）
     */
    public static long getTotalMemory(Context context) {
        long total = 0;
        try {
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(mi);
                    // A non-positive totalMem leaves the 0 default in place, so 0 means both
                    // "unknown" and "nothing reported".
                    if (mi.totalMem > 0) {
                        // totalMem is in bytes, so 4294967296 bytes becomes 4194304 kB.
                        total = mi.totalMem / 1024;
                    }
                }
            }
        } catch (Throwable throwable) {

        }
        return total;
    }

    /**
     * 获取App最大的堆内存（单位kB）
     */
    public static long getLargeMemoryClass(Context context) {
        long total = 0;
        try {
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    int largeMemoryClass = am.getLargeMemoryClass();
                    if (largeMemoryClass > 0) {
                        // The large memory class is given in MB; 512 MB becomes 512 * 1024 =
                        // 524288 kB.
                        total = largeMemoryClass * 1024;
                    }
                }
            }
        } catch (Throwable throwable) {

        }
        return total;
    }

    /**
     * Memory the system has available, in kB, or 0 when it cannot be read.
     */
    public static long getAvailableMemory(Context context) {
        long available = 0;
        try {
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(mi);
                    // Unlike getTotalMemory there is no positive check, so availMem is converted
                    // as read, bytes divided by 1024 giving kB.
                    available = mi.availMem / 1024;
                }
            }
        } catch (Throwable throwable) {
        }
        return available;
    }
}
