// Stand-in for the UT analytics SDK (module.process.AbsMultiProcessAdapter): what UT needs to
// track from sub processes.
package com.ut.mini.module.process;

import android.taobao.windvane.jsbridge.WVApiPlugin;

import com.ut.mini.UTTracker;

public abstract class AbsMultiProcessAdapter {
    public abstract Class<? extends UTTracker> getSubProcessUTTrackerClass();

    public abstract Class<? extends WVApiPlugin> getSubProcessWVApiPluginClass();

    public abstract void initProxy();

    public abstract void registerActivityLifecycleCallbacks();

    public abstract boolean isUiSubProcess();
}
