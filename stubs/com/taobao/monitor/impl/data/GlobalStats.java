// Stand-in for the APM SDK (com.taobao.monitor.impl.data.GlobalStats): process-wide launch facts
// that SimpleApmInitiator keeps: when the APM started, the last resumed activity, install state.
package com.taobao.monitor.impl.data;

public class GlobalStats {
    public static volatile long launchStartTime = -1L;
    public static volatile String lastTopActivity = "";
    public static volatile boolean isFirstInstall;
    public static volatile String installType = "NEW";
}
