// Stand-in for the launcher SDK's LaunchRuntimeProvider: holds the app's launch runtime.
package com.taobao.android.launcher.common.api.runtime;

public final class LaunchRuntimeProvider {
    private static final LaunchRuntimeProvider INSTANCE = new LaunchRuntimeProvider();
    private volatile ILaunchRuntime launchRuntime;

    public static LaunchRuntimeProvider getInstance() {
        return INSTANCE;
    }

    public ILaunchRuntime getLaunchRuntime() {
        return launchRuntime;
    }

    public void setLaunchRuntime(ILaunchRuntime launchRuntime) {
        this.launchRuntime = launchRuntime;
    }
}
