/*
 * Turns network and API failures into flat string maps and sends them as a BUSINESS_ERROR tracking
 * event. reportApiError picks one of two paths. When MtopConfig has a value for the scene's API
 * name and version, reportApiErrorWithTrace builds the report from the scene's response statistics
 * and request parameters. Otherwise reportThrowable parses the exception's own track URL. Both
 * paths fill a pooled ErrorReport from obtainReport. reportBusinessError then copies its non-empty
 * fields into the event, resets the report and releases it to the shared pool, so a report must
 * not be touched after that call.
 */
package app.diagnostics;

import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.bralelix.common.apibase.exception.AeNeedLoginException;
import com.bralelix.common.apibase.exception.AeResultException;
import com.bralelix.common.io.net.akita.exception.AkInvokeException;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;

import androidx.core.util.Pools;

import app.network.engine.NetStatisticData;
import app.network.mtop.MtopConfig;
import app.api.netscene.BaseNetScene;
import app.track.util.TrackUtil;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ErrorReporter {
    /**
     * Shared pool holding at most 10 idle reports; SynchronizedPool locks around acquire and
     * release, so reports can be obtained and returned from any thread.
     */
    public static Pools.SynchronizedPool<ErrorReport> pool = new Pools.SynchronizedPool<>(10);

    /**
     * Mutable holder for one error event; each field is sent under the parameter key of the same
     * name by reportBusinessError, which leaves out null or empty values.
     */
    public static class ErrorReport {
        public String code;

        public String serverErrorCode;

        public String trackUrl;

        public String traceId;

        public String host;

        public String apiName;

        public String message;

        public String stack;

        public String ip;

        public ErrorReport() {

        }

        /**
         * Runs both in obtainReport and in recycle, so the fields it nulls are cleared before and
         * after each use of a pooled instance.
         */
        public void reset() {
            this.code = null;
            this.serverErrorCode = null;
            this.trackUrl = null;
            this.traceId = null;
            this.host = null;
            this.apiName = null;
            this.message = null;
            this.ip = null;
        }

        public void recycle() {
            reset();
        }
    }

    /**
     * acquire returns null when the pool is empty, and a fresh report is allocated then; either
     * way the report is reset before it is handed out.
     */
    public static ErrorReport obtainReport() {
        ErrorReport report = pool.acquire();
        if (report == null) {
            report = new ErrorReport();
        }
        report.reset();
        return report;
    }

    /**
     * A failure in the config lookup is caught and leaves visible false, so the plain throwable
     * path is used. Exceptions thrown while reporting are swallowed, so reporting does not throw
     * back into the caller, though an Error still would.
     */
    public static void reportApiError(Throwable e, BaseNetScene scene) {
        boolean visible = false;
        try {
            visible = MtopConfig.getInstance().hasValue(scene.getApiName(), scene.getApiVersion());
        } catch (Exception ne) {
            ne.printStackTrace();
            // 假如出现异常, 就以unstable来处理吧
        }

        try {
            if (visible) {
                reportApiErrorWithTrace(e, scene);
            } else {
                reportThrowable(e);
            }
        } catch (Exception ioe) {
        }

    }

    /**
     * Builds a report from the exception alone. The code defaults to "-1". AkInvokeException,
     * AeResultException and AkServerStatusException supply their code and track URL.
     * AeResultException also supplies a trace id and server error code, and GdmBaseException
     * supplies only a track URL.
     */
    public static void reportThrowable(Throwable t) {
        // errors with code 65530 are not reported
        if (t instanceof AkInvokeException) {
            AkInvokeException akInvokeException = (AkInvokeException) t;
            if (akInvokeException != null && 65530 == akInvokeException.code) {
                return;
            }
        }

        ErrorReport errorReport = ErrorReporter.obtainReport();
        String errorCode = "-1";
        String trackUrl = null;
        String traceId = null;

        String serverErrorCode = null;
        if (t instanceof AkInvokeException) {
            AkInvokeException exception = (AkInvokeException) t;
            errorCode = String.valueOf(exception.code);
            trackUrl = exception.getTrackURL();
        } else if (t instanceof AeResultException) {
            AeResultException ex = (AeResultException) t;

            errorCode = String.valueOf(ex.code);
            trackUrl = ex.getTrackURL();
            traceId = ex.traceId;
            serverErrorCode = ex.serverErrorCode;

        } else if (t instanceof AkServerStatusException) {
            AkServerStatusException akServerStatusException = (AkServerStatusException) t;
            errorCode = String.valueOf(akServerStatusException.code);
            trackUrl = akServerStatusException.getTrackURL();
        } else if (t instanceof GdmBaseException) {
            trackUrl = ((GdmBaseException)t).getTrackURL();
        }
        errorReport.code = errorCode;
        errorReport.trackUrl = trackUrl;

        if (!TextUtils.isEmpty(traceId)) {
            errorReport.traceId = traceId;
        }

        if (!TextUtils.isEmpty(trackUrl)) {
            String host = null;
            String api = null;
            String ip = null;
            int position = trackUrl.indexOf(":");
            if (position > 0) {
                String url = trackUrl.substring(position + 1);
                if (!TextUtils.isEmpty(url)) {
                    api = UrlUtils.getUrlPath(url);
                    host = UrlUtils.getUrlHost(url);
                }

                if (!TextUtils.isEmpty(host)) {
                    errorReport.host = host;
                }

                if (!TextUtils.isEmpty(api)) {
                    errorReport.apiName = api;
                }
            }

            position = trackUrl.indexOf("ip:");
            if (position > 0) {
                ip = trackUrl.substring(position + "ip:".length());
                if (!TextUtils.isEmpty(ip) && !"null".equals(ip)) {
                    errorReport.ip = ip;
                }
            }
        }

        // With a null throwable the report still goes out, with code "-1" and no message or stack.
        if (t != null) {
            String message = t.getMessage();

            if (!TextUtils.isEmpty(message))
                errorReport.message = message;

            String stack = StackTraces.formatThrowable(t);
            if (!TextUtils.isEmpty(stack))
                errorReport.stack = stack;
        }

        if (!TextUtils.isEmpty(serverErrorCode)) {
            errorReport.serverErrorCode = serverErrorCode;
        }

        reportBusinessError(errorReport);
    }

    /**
     * Used for scenes whose API has a config value. AeNeedLoginException is not reported at all,
     * and the code is taken as in reportThrowable. Host, API and track URL come from the scene's
     * response statistics instead of the exception.
     */
    public static void reportApiErrorWithTrace(Throwable e, BaseNetScene scene) {
        // errors with code 65530 are not reported
        if (e instanceof AkInvokeException) {
            AkInvokeException akInvokeException = (AkInvokeException) e;
            if (akInvokeException != null && 65530 == akInvokeException.code) {
                return;
            }
        }

        if (e instanceof AeNeedLoginException) {
            return;
        }


        String errorCode = "-1";

        String serverErrorCode = null;
        String traceId = null;

        if (e instanceof AkInvokeException) {
            AkInvokeException exception = (AkInvokeException) e;
            errorCode = String.valueOf(exception.code);
        } else if (e instanceof AeResultException) {
            AeResultException ex = (AeResultException) e;
            errorCode = String.valueOf(ex.code);
            traceId = ex.traceId;
            serverErrorCode = ex.serverErrorCode;

        } else if (e instanceof AkServerStatusException) {
            AkServerStatusException akServerStatusException = (AkServerStatusException) e;
            errorCode = String.valueOf(akServerStatusException.code);
        } else if (e instanceof GdmBaseException) {
            GdmBaseException gdmBaseException = (GdmBaseException) e;
        }

        ErrorReport errorReport = ErrorReporter.obtainReport();
        errorReport.code = errorCode;

        String api = null;
        String host = null;

        // The scene must carry a response with statistic data here; a null anywhere along this
        // chain throws, and when the call came through reportApiError that exception is caught
        // there and no event is sent.
        NetStatisticData statisticData = scene.rr.response.result;
        host = statisticData.protocol;
        api = statisticData.api;
        // The track URL is the API followed by "?" and the joined parameters; e.g. api "x.api"
        // with params {a=1} gives "x.api?a=1&".
        String queryString = buildQueryString(scene);

        if (queryString != null) {
            errorReport.trackUrl = api + "?" + queryString;
        } else {
            errorReport.trackUrl = api;
        }

        if (!TextUtils.isEmpty(traceId)) {
            errorReport.traceId = traceId;
        }

        if (!TextUtils.isEmpty(host)) {
            errorReport.host = host;
        }

        if (!TextUtils.isEmpty(api)) {
            errorReport.apiName = api;
        }

        // ip is filled from the same statistic value as host.
        if (!TextUtils.isEmpty(host)) {
            errorReport.ip = host;
        }

        if (e != null) {
            String message = e.getMessage();

            if (!TextUtils.isEmpty(message))
                errorReport.message = message;

            String stack = StackTraces.formatThrowable(e);
            if (!TextUtils.isEmpty(stack))
                errorReport.stack = stack;
        }

        if (!TextUtils.isEmpty(serverErrorCode)) {
            errorReport.serverErrorCode = serverErrorCode;
        }

        reportBusinessError(errorReport);
    }

    /**
     * Each parameter is written as key=value followed by "&", so a non-empty result ends with "&";
     * entries with a null key are skipped and a null value prints as "null". Returns null when
     * there are no parameters, and the empty string if every key is null. The size of 20 chars per
     * entry is only the builder's initial capacity.
     */
    public static String buildQueryString(BaseNetScene scene) {
        Map<String, String> params = scene.rr.params.copyParams();
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder(params.size() * 20);
            for (Map.Entry<String, String> element : params.entrySet()) {
                if (element != null && element.getKey() != null) {
                    builder.append(element.getKey() + "=" + element.getValue());
                    builder.append("&");
                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Copies each non-empty field into the event under its own name. When apiName contains either
     * of the two listed substrings, the event is neither tracked nor logged, but the report is
     * still recycled and released.
     */
    public static void reportBusinessError(ErrorReport report) {
        Map<String, String> parameters = new HashMap<>();
        if (!TextUtils.isEmpty(report.code))
            parameters.put("code", report.code);

        if (!TextUtils.isEmpty(report.trackUrl))
            parameters.put("trackUrl", report.trackUrl);

        if (!TextUtils.isEmpty(report.traceId))
            parameters.put("traceId", report.traceId);

        if (!TextUtils.isEmpty(report.host))
            parameters.put("host", report.host);

        if (!TextUtils.isEmpty(report.apiName))
            parameters.put("apiName", report.apiName);

        if (!TextUtils.isEmpty(report.ip))
            parameters.put("ip", report.ip);

        if (!TextUtils.isEmpty(report.message)) {
            parameters.put("message", report.message);
        }

        if (!TextUtils.isEmpty(report.stack)) {
            parameters.put("stack", report.stack);
        }

        if (!TextUtils.isEmpty(report.serverErrorCode)) {
            parameters.put("serverErrorCode", report.serverErrorCode);
        }

        if (report.apiName == null
                || (!report.apiName.contains("listAkamaiEdgeIp") && !report.apiName.contains("dns.get"))) {
            TrackUtil.trackEvent("BUSINESS_ERROR", parameters);

            Logger.debug("BusinessErrorTrack", parameters.toString());
        }

        // Resets the report, then returns it to the pool. The caller must not use it afterwards.
        report.recycle();

        pool.release(report);
    }
}
