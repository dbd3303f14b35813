// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.IDXContainerAppMonitor): the
// monitor the container reports alarms, counters and timings to.
package com.taobao.android.dxcontainer;

public interface IDXContainerAppMonitor {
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
