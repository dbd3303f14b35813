/*
 * Holds crash-reporting flags and a log count on top of the inherited switch.
 * buildDefaultCrashStrategy produces the preset with everything turned on; the remaining members
 * are plain accessors.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

public class CrashStrategy extends Switch {
    public boolean statUCCrashInfo;
    public boolean statMotuCrashInfo;
    public boolean enabledControl;
    public boolean ignoreUnexpType;
    public int motuLogCount;

    /**
     * Sets the inherited enabled field directly and turns all four flags on, with motuLogCount 3.
     * A plain new CrashStrategy() differs: its booleans are false and the count is 0, since the
     * fields keep Java defaults.
     */
    public static CrashStrategy buildDefaultCrashStrategy() {
        CrashStrategy crashStrategy = new CrashStrategy();
        crashStrategy.enabled = true;
        crashStrategy.setStatUCCrashInfo(true);
        crashStrategy.setStatMotuCrashInfo(true);
        crashStrategy.setEnabledControl(true);
        crashStrategy.setIgnoreUnexpType(true);

        crashStrategy.setMotuLogCount(3);
        return crashStrategy;
    }

    public int getMotuLogCount() {
        return motuLogCount;
    }

    public boolean isEnabledControl() {
        return enabledControl;
    }

    public boolean isIgnoreUnexpType() {
        return ignoreUnexpType;
    }

    public boolean isStatMotuCrashInfo() {
        return statMotuCrashInfo;
    }

    public boolean isStatUCCrashInfo() {
        return statUCCrashInfo;

    }

    public void setEnabledControl(boolean enabledControl) {
        this.enabledControl = enabledControl;
    }

    public void setIgnoreUnexpType(boolean ignoreUnexpType) {
        this.ignoreUnexpType = ignoreUnexpType;
    }

    public void setMotuLogCount(int motuLogCount) {
        this.motuLogCount = motuLogCount;
    }

    public void setStatMotuCrashInfo(boolean statMotuCrashInfo) {
        this.statMotuCrashInfo = statMotuCrashInfo;
    }

    public void setStatUCCrashInfo(boolean statUCCrashInfo) {
        this.statUCCrashInfo = statUCCrashInfo;
    }
}
