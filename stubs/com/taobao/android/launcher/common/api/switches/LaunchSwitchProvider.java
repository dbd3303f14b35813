// Stand-in for the launcher SDK's LaunchSwitchProvider: holds the app's launch switch.
package com.taobao.android.launcher.common.api.switches;

public final class LaunchSwitchProvider {
    private static final LaunchSwitchProvider INSTANCE = new LaunchSwitchProvider();
    private volatile ILauncherSwitch launchSwitch;

    public static LaunchSwitchProvider getInstance() {
        return INSTANCE;
    }

    public ILauncherSwitch getLaunchSwitch() {
        return launchSwitch;
    }

    public void setLaunchSwitch(ILauncherSwitch launchSwitch) {
        this.launchSwitch = launchSwitch;
    }
}
