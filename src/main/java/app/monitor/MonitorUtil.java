/*
 * Sends monitoring data to MonitorReporter.reporter as dimension and measure value sets, grouped
 * by module and monitor point. reportMonitor takes plain string maps, adds the app version code to
 * the dimensions and converts both maps. NetworkMonitor builds the sets field by field from an
 * ApiStatRecord or a MonitorErrorInfo and reports them under the network module, logging a
 * one-line summary in every method except reportCosmosApiStat. Exceptions are caught and logged in
 * reportMonitor, reportMtopApiStat and reportMonitorError, while reportNetworkStat and
 * reportCosmosApiStat let them reach the caller.
 */
package app.monitor;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import app.info.AppVersion;
import app.monitor.MonitorReporter;
import app.util.Logger;
import app.server.model.ApiStatRecord;

import java.util.Map;

public class MonitorUtil {

    public static void reportMonitor(@NonNull String module, @NonNull String monitorPoint, @NonNull Map<String, String> dimensions, @NonNull Map<String, String> measures) {
        try {
            // Writes into the caller's map, so that map keeps the AppVersionCode entry afterwards;
            // an unmodifiable map throws here, and the catch below turns that into a log entry.
            dimensions.put("AppVersionCode", String.valueOf(AppVersion.getVersionCode()));
            MonitorReporter.reporter.report(module, monitorPoint, DimensionValueSet.fromStringMap(dimensions), MeasureValueSet.fromStringMap(measures));
        } catch (Exception e) {
            Logger.error("MonitorUtil", e);
        }
    }


    /**
     * Each report builds fresh value sets on every call, so nothing is shared between reports or
     * threads through this class.
     */
    public static class NetworkMonitor {

        public static void reportNetworkStat(ApiStatRecord record) {
            DimensionValueSet monitorDV = DimensionValueSet.create();
            // Dimension keys are sent exactly as spelled here, including protocal, so renaming one
            // changes the key the monitoring side receives.
            monitorDV.setValue("apiname", record.api);
            monitorDV.setValue("protocal", record.protocol);
            monitorDV.setValue("ip", record.ip);
            monitorDV.setValue("connectchain", record.connectChain);
            monitorDV.setValue("netEngine", record.engineMode);
            monitorDV.setValue("mtopDownLevel", record.mtopDownLevel);
            // Boolean fields are sent as the literal strings true and false.
            monitorDV.setValue("isFromCache", record.fromCache ? "true" : "false");
            monitorDV.setValue("hasSentRequest", record.hasSentRequest ? "true" : "false");

            MeasureValueSet measureOV = MeasureValueSet.create();
            measureOV.setValue("costtime", record.apiTime);
            measureOV.setValue("totalcosttime", record.totalCostTime);
            measureOV.setValue("recvsize", record.recvSize);
            measureOV.setValue("requestsize", record.reqSize);

            MonitorReporter.reporter.report("network", "api", monitorDV, measureOV);
            // The summary is logged after reporting and lists total cost, API cost, received size
            // and request size, in that order.
            Logger.info("Network.Monitor", String.format("[%s]:[%s]:[%s]:[%s]: %d|%d|%d|%d|", record.api, record.protocol, record.ip, record.connectChain, record.totalCostTime, record.apiTime, record.recvSize, record.reqSize));
        }

        public static void reportCosmosApiStat(ApiStatRecord record) {
            DimensionValueSet monitorDV = DimensionValueSet.create();
            monitorDV.setValue("apiname", record.api);
            monitorDV.setValue("protocal", record.protocol);
            monitorDV.setValue("ip", record.ip);
            monitorDV.setValue("connectchain", record.connectChain);


            MeasureValueSet measureOV = MeasureValueSet.create();
            measureOV.setValue("costtime", record.apiTime);
            measureOV.setValue("recvsize", record.recvSize);
            measureOV.setValue("requestsize", record.reqSize);

            MonitorReporter.reporter.report("network", "COSMOS_API", monitorDV, null);
        }

        //自定义接口统计
        public static void reportMtopApiStat(ApiStatRecord record) {
            // Reports only three dimensions and three measures under mtopApiStat, yet the log line
            // also prints connectChain and totalCostTime from the record.
            try {
                DimensionValueSet monitorDV = DimensionValueSet.create();
                monitorDV.setValue("apiname", record.api);
                monitorDV.setValue("protocal", record.protocol);
                monitorDV.setValue("ip", record.ip);


                MeasureValueSet measureOV = MeasureValueSet.create();
                measureOV.setValue("costtime", record.apiTime);
                measureOV.setValue("recvsize", record.recvSize);
                measureOV.setValue("requestsize", record.reqSize);

                MonitorReporter.reporter.report("network", "mtopApiStat", monitorDV, measureOV);
                Logger.info("Network.Monitor", String.format("[%s]:[%s]:[%s]:[%s]: %d|%d|%d|%d|", record.api, record.protocol, record.ip, record.connectChain, record.totalCostTime, record.apiTime, record.recvSize, record.reqSize));
            } catch (Exception e) {
                Logger.error("monitor", e);
            }
        }

        /**
         * Failures go to the cosmosApiStat point, with the network code sent as a measure
         * alongside the total cost rather than as a dimension.
         */
        public static void reportMonitorError(MonitorErrorInfo errorInfo) {
            try {
                DimensionValueSet monitorDV = DimensionValueSet.create();
                monitorDV.setValue("apiname", errorInfo.apiName);
                monitorDV.setValue("errorMsg", errorInfo.errorMsg);
                monitorDV.setValue("serverErrorCode", errorInfo.serverErrorCode);

                MeasureValueSet measureOV = MeasureValueSet.create();
                measureOV.setValue("totalcosttime", errorInfo.totalCostTime);
                measureOV.setValue("netCode", errorInfo.netCode);

                MonitorReporter.reporter.report("network", "cosmosApiStat", monitorDV, measureOV);
                // Every placeholder is %s, so the int and long fields format through their string
                // form.
                Logger.info("Network.MonitorError", String.format("[%s]:[%s]:[%s]:[%s]: %s|%s|", errorInfo.apiName, errorInfo.netCode, errorInfo.errorMsg, errorInfo.serverErrorCode, errorInfo.totalCostTime, errorInfo.totalCostTime));
            } catch (Exception e) {
                Logger.error("monitor", e);
            }
        }
    }
}
