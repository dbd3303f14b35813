// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.log.IDXRemoteDebugLog):
// where the engine hands its log lines.
package com.taobao.android.dinamicx.log;

public interface IDXRemoteDebugLog {
    void logd(String tag, String msg);

    void loge(String tag, String msg);

    void logi(String tag, String msg);

    void logv(String tag, String msg);

    void logw(String tag, String msg);

    void loge(String tag, String content, Throwable extra);

    void logw(String tag, String content, Throwable extra);

    void logd(String tag, String... arr);

    void loge(String tag, String... arr);

    void logi(String tag, String... arr);

    void logv(String tag, String... arr);

    void logw(String tag, String... arr);

    void logd(String tag, String msg, String logDomain);

    void loge(String tag, String msg, String logDomain);

    void logi(String tag, String msg, String logDomain);

    void logv(String tag, String msg, String logDomain);

    void logw(String tag, String msg, String logDomain);
}
