/*
 * Adapts the container library's monitoring interface to MonitorReporter. Each alarm success or
 * failure and each counter call, with or without the extra arg, is passed unchanged to the
 * matching MonitorReporter method; the arg overloads use the WithArg variants. The three stat_
 * calls have empty bodies, so timing data sent through this adapter is dropped. The adapter holds
 * no state, so one instance can serve any number of callers.
 */
package app.debug;

import com.taobao.android.dxcontainer.IDXContainerAppMonitor;

import app.monitor.MonitorReporter;
public class AppMonitorAdapter implements IDXContainerAppMonitor {

    public AppMonitorAdapter() {
    }

    /**
     * Alarm 失败自定义上报
     */
    @Override
    public void alarm_commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        // Arguments go through without checks; how nulls are handled is left to MonitorReporter.
        MonitorReporter.AppMonitor.commitFail(module, monitorPoint, errorCode, errorMsg);

    }

    /**
     * Alarm 成功自定义上报
     */
    @Override
    public void alarm_commitSuccess(String module, String monitorPoint) {
        MonitorReporter.AppMonitor.commitSuccess(module, monitorPoint);
    }

    /**
     * Counter 自定义上报
     */
    @Override
    public void counter_commit(String module, String monitorPoint, double times) {
        MonitorReporter.Counter.commit(module, monitorPoint, times);
    }

    /**
     * Alarm 失败自定义上报
     */
    @Override
    public void alarm_commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        MonitorReporter.AppMonitor.commitFailWithArg(module, monitorPoint, arg, errorCode, errorMsg);

    }

    /**
     * Alarm 成功自定义上报
     */
    @Override
    public void alarm_commitSuccess(String module, String monitorPoint, String arg) {
        MonitorReporter.AppMonitor.commitSuccessWithArg(module, monitorPoint, arg);

    }

    /**
     * Counter 自定义上报
     */
    @Override
    public void counter_commit(String module, String monitorPoint, String arg, double times) {
        MonitorReporter.Counter.commitWithArg(module, monitorPoint, arg, times);

    }

    @Override
    public void stat_begin(String module, String monitorPoint, String arg) {

    }

    @Override
    public void stat_end(String module, String monitorPoint, String arg) {

    }

    @Override
    public void stat_commit(String module, String monitorPoint, double flag) {

    }
}
