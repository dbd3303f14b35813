/*
 * Forwards monitoring reports: custom errors go to MUSAppMonitor together with the instance's
 * monitor info, and custom timings go to the instance's monitor.
 */
package com.taobao.android.muise_sdk.module.builtin;

import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_sdk.MUSAppMonitor;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.module.MUSModule;

@MUSModuleSpec(name = "MUSAppMonitorModule")
public class MUSAppMonitorModuleSpec {
    private static final String LOG_TAG = "MUSAppMonitor";

    @OnDispatchMethod(uiThread = false)
    public static void commitCustomError(MUSModule module, String code, String msg) {
        MUSAppMonitor.reportCustomError(module.getInstance().getMonitorInfo(),code,msg);
    }

    @OnDispatchMethod(uiThread = false)
    public static void commitCustomPerf(MUSModule musModule, String key, float value) {
        MUSDKInstance instance = (MUSDKInstance) musModule.getInstance();
        // Math.round turns the float into the nearest int with halves rounding up, so 12.5 is
        // stored as 13 and 12.4 as 12.
        instance.getMonitor().setDetailTime(key, Math.round(value));
    }
}
