/*
 * Static pass-throughs forward a message, or an error event with its id, code, method and text,
 * unchanged to MonitorReporter.AppMonitor.
 */
package app.lib.payment.core.common.log;

import app.monitor.MonitorReporter;
public class LogHelper {

    public static void logMessage(String methodName, String message, String extraInfo){
        MonitorReporter.AppMonitor.reportMessage(methodName, message, extraInfo);
    }

    public static void logEvent(String errorId, String errorCode, String methodName, String errorMsg, String extraInfo){
        MonitorReporter.AppMonitor.reportEvent(errorId, errorCode, methodName, errorMsg, extraInfo);
    }
}
