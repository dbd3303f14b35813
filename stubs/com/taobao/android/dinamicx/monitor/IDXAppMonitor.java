// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.monitor.IDXAppMonitor):
// where the engine reports its alarms, counters and timings.
package com.taobao.android.dinamicx.monitor;

public interface IDXAppMonitor {
    void alarm_commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

    void alarm_commitSuccess(String module, String monitorPoint);

    void counter_commit(String module, String monitorPoint, double times);

    void alarm_commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);

    void alarm_commitSuccess(String module, String monitorPoint, String arg);

    void counter_commit(String module, String monitorPoint, String arg, double times);

    void stat_begin(String module, String monitorPoint, String arg);

    void stat_end(String module, String monitorPoint, String arg);

    void stat_commit(String module, String monitorPoint, double flag);
}
