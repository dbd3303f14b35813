// Stand-in for the muise engine's exception recorder (com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor).
package com.taobao.android.muise_sdk.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSExceptionMonitor {
    private static final MUSExceptionMonitor INSTANCE = new MUSExceptionMonitor();
    private final Map<String, Throwable> mLast = new ConcurrentHashMap<>();

    public static MUSExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public void record(String point, Throwable t) {
        if (point != null && t != null) {
            mLast.put(point, t);
        }
    }
}
