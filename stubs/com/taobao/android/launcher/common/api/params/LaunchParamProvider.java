// Stand-in for the launcher SDK's LaunchParamProvider: holds the app's parameter factory.
package com.taobao.android.launcher.common.api.params;

public final class LaunchParamProvider {
    private static final LaunchParamProvider INSTANCE = new LaunchParamProvider();
    private volatile ILauncherParamFactory paramFactory;

    public static LaunchParamProvider getInstance() {
        return INSTANCE;
    }

    public ILauncherParamFactory getParamFactory() {
        return paramFactory;
    }

    public void setParamFactory(ILauncherParamFactory paramFactory) {
        this.paramFactory = paramFactory;
    }
}
