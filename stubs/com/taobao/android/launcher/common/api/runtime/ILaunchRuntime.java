// Stand-in for the launcher SDK's ILaunchRuntime: what the app tells the launcher about itself.
package com.taobao.android.launcher.common.api.runtime;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.taobao.android.launcher.common.api.OnDemandReceiver;

public interface ILaunchRuntime {
    Context getContext();

    Application getApplication();

    String getAppVersion();

    LoginState getLoginState();

    OnDemandReceiver getOnDemandReceiver();

    String getPackageName();

    String getProcessName();

    long getStartTime();

    String getTTID();

    String getPackageTag();

    boolean isDebuggable();

    boolean isFirstLaunch();

    boolean isFullNewInstall();

    int getDeviceScore();

    void postUIDelayedTask(Runnable runnable, long delay);

    void postUITask(Runnable runnable);

    void sendBroadcast(Intent intent);
}
