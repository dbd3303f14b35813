// Stand-in for the UT analytics SDK (internal.UTTeamWork): the real-time debug switch.
package com.ut.mini.internal;

import java.util.Map;

public class UTTeamWork {
    private static final UTTeamWork INSTANCE = new UTTeamWork();
    private volatile Map<String, String> realTimeDebug;

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void turnOnRealTimeDebug(Map<String, String> params) {
        realTimeDebug = params;
    }

    public void turnOffRealTimeDebug() {
        realTimeDebug = null;
    }

    public boolean isRealTimeDebug() {
        return realTimeDebug != null;
    }
}
