// Stand-in for the launcher SDK's OnDemandReceiver: the app events a scheduler can run stages on.
package com.taobao.android.launcher.common.api;

import android.app.Activity;
import android.content.Context;

public interface OnDemandReceiver {
    void onAppCreated(Context context);

    void onFirstActivityCreated(Activity activity);

    void onFirstActivityStarted(Activity activity);

    void onFirstActivityStopped(Activity activity);

    void onFirstActivityDestroyed(Activity activity);

    void onForeground(Activity activity);

    void onBackground(Activity activity);

    void onIdle();

    void onLogin();

    void onLogout();

    void onColdLogin();

    void onBootFinished();

    void onSchemaWaked(Activity activity);
}
