/*
 * Carries one failed API call's details into NetworkMonitor.reportMonitorError.
 */
package app.monitor;

public class MonitorErrorInfo {

    public String apiName;
    public int netCode;
    public String errorMsg;
    public String serverErrorCode;
    public long totalCostTime;
}
