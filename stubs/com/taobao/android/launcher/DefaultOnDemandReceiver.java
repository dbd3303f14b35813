// Stand-in for the launcher SDK's DefaultOnDemandReceiver: ignores every event.
package com.taobao.android.launcher;

import android.app.Activity;
import android.content.Context;

import com.taobao.android.launcher.common.api.OnDemandReceiver;

public class DefaultOnDemandReceiver implements OnDemandReceiver {
    @Override public void onAppCreated(Context context) { }
    @Override public void onFirstActivityCreated(Activity activity) { }
    @Override public void onFirstActivityStarted(Activity activity) { }
    @Override public void onFirstActivityStopped(Activity activity) { }
    @Override public void onFirstActivityDestroyed(Activity activity) { }
    @Override public void onForeground(Activity activity) { }
    @Override public void onBackground(Activity activity) { }
    @Override public void onIdle() { }
    @Override public void onLogin() { }
    @Override public void onLogout() { }
    @Override public void onColdLogin() { }
    @Override public void onBootFinished() { }
    @Override public void onSchemaWaked(Activity activity) { }
}
