// Stand-in for the process-interaction SDK (MultiProcessLifeCycleCallback): activity events of any
// process, with the process id and container id.
package com.taobao.process.interaction.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface MultiProcessLifeCycleCallback {
    void onActivityCreated(int pid, int virtualContainerId, Activity activity, Bundle savedInstanceState);

    void onActivityStarted(int pid, int virtualContainerId, Activity activity);

    void onActivityResumed(int pid, int virtualContainerId, Activity activity);

    void onActivityPaused(int pid, int virtualContainerId, Activity activity);

    void onActivityStopped(int pid, int virtualContainerId, Activity activity);

    void onActivitySaveInstanceState(int pid, int virtualContainerId, Activity activity, Bundle outState);

    void onActivityDestroyed(int pid, int virtualContainerId, Activity activity);

    void onProcessDestroyed(int pid);
}
