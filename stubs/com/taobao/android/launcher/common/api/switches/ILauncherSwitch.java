// Stand-in for the launcher SDK's ILauncherSwitch: stage and report switches.
package com.taobao.android.launcher.common.api.switches;

public interface ILauncherSwitch {
    boolean isStageSwitchOn(String stageName);

    boolean isDAGReportEnable();

    boolean isSwitchOn(String switchName);

    long getIdleDelay();
}
