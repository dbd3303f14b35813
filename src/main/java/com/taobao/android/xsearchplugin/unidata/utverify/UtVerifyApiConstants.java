/*
 * Endpoint URLs and form field names shared by UserTrackReporterImpl's requests to the
 * verification service.
 */
package com.taobao.android.xsearchplugin.unidata.utverify;

public class UtVerifyApiConstants {

    /**
     * All three endpoints are built from this base, so changing it moves the begin, report and
     * debug-key calls together.
     */
    private static final String SKYLINE_HOST = "http://utverify.example/appclient";
    public static final String BEGIN_VERIFY = SKYLINE_HOST + "/utverify/api/beginUtVerify";
    public static final String REPORT_DATA = SKYLINE_HOST + "/utverify/api/reportData";
    public static final String RECORD_SESSION_ID_FOR_DEBUG_KEY = SKYLINE_HOST + "/utverify/api/recordSessionIdForDebugKey";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_APP_NAME = "app";
    public static final String KEY_DATA = "data";
    public static final String KEY_BUILD_VERSION = "buildVersion";
    public static final String KEY_CLIENT = "client";
    public static final String VALUE_CLIENT_ANDROID = "android";
    public static final String KEY_DEBUG_KEY = "debugKey";
    /**
     * Sent with the device utdid when a verification session begins, while deviceInfo carries the
     * optional device map as JSON.
     */
    public static final String KEY_UTDID = "utdId";
    public static final String KEY_DEVICE_INFO = "deviceInfo";

}
