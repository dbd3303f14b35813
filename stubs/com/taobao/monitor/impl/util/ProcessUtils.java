// Stand-in for the APM SDK (com.taobao.monitor.impl.util.ProcessUtils): the process start time is
// not known here, so -1 (callers then fall back on the CPU time).
package com.taobao.monitor.impl.util;

public class ProcessUtils {
    public static long getProcessStartSystemTime() {
        return -1L;
    }
}
