// Stand-in for the muise engine's availability monitor (com.taobao.android.muise_sdk.MUSAppMonitor):
// each report is logged and kept in order (point, bundle URL, code, message) for reading.
package com.taobao.android.muise_sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MUSAppMonitor {
    private static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    private static void report(String point, MUSMonitorInfo info, String code, String msg) {
        String entry = point + "|" + (info == null ? null : info.getBundleUrl()) + "|" + code + "|" + msg;
        REPORTS.add(entry);
        Log.i("MUSAppMonitor", entry);
    }

    public static List<String> getReports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    public static void reportAvailableSuccess(MUSMonitorInfo info) {
        report("available", info, "0", "success");
    }

    public static void reportAvailableTemplateError(MUSMonitorInfo info, String msg) {
        report("available", info, "template", msg);
    }

    public static void reportAvailableDowngradeUsePreBuild(MUSMonitorInfo info, String msg) {
        report("available", info, "prebuild", msg);
    }

    public static void reportRenderError(MUSMonitorInfo info, String code, String msg) {
        report("render", info, code, msg);
    }

    public static void reportRefreshError(MUSMonitorInfo info, String code, String msg) {
        report("refresh", info, code, msg);
    }

    public static void reportFatalError(MUSMonitorInfo info, String code, String msg) {
        report("fatal", info, code, msg);
    }

    public static void reportJSError(MUSMonitorInfo info, String code, String msg) {
        report("js", info, code, msg);
    }

    public static void reportJSLogError(MUSMonitorInfo info, String msg) {
        report("jslog", info, "", msg);
    }

    public static void reportCustomError(MUSMonitorInfo info, String code, String msg) {
        report("custom", info, code, msg);
    }
}
