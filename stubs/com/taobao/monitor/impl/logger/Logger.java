// Stand-in for the APM SDK (com.taobao.monitor.impl.logger.Logger): the APM's own log switch.
package com.taobao.monitor.impl.logger;

public class Logger {
    private static boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
