// Stand-in for the APM SDK (com.taobao.monitor.impl.util.TimeUtils): the APM's wall clock.
package com.taobao.monitor.impl.util;

public class TimeUtils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
